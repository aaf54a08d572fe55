package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The clips player's captions button turns captions off and on again, its mute button unmutes the clip, and the system volume turned to 0 mutes it. */
class ClipCaptionsTest : ClipsPlayerTest() {
    @Test
    fun captionsToggleAndMuteToggle() {
        val root = openPlayer().window.decorView
        assertTrue(click(root) { it == "Captions" })
        idle(1000)
        assertTrue(click(root) { it == "Captions" })
        val captions = runCatching { await { recordedTypes().filter { it.endsWith("clipcaptions") }.takeIf { it.size == 2 } } }
            .getOrElse { throw AssertionError("recorded: ${recordedTypes()}") }
        assertEquals(setOf("enabledclipcaptions", "disabledclipcaptions"), captions.toSet())
        assertTrue(click(root) { it == "Unmute Clip Button" })
        show(root) { it == "Mute Clip Button" }
        await { recordedTypes().find { it == "unmutedclip" } }
        // The system volume turned up (Robolectric starts it at 0), then down to 0, which mutes the clip.
        val app = RuntimeEnvironment.getApplication()
        for (volume in listOf(5, 0)) {
            (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
            idle(500)
        }
        show(root) { it == "Unmute Clip Button" }
    }
}
