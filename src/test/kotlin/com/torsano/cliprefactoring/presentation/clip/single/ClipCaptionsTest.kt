package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J11: the clips player's captions button turns captions off and on again, and its mute button unmutes the clip. */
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
    }
}
