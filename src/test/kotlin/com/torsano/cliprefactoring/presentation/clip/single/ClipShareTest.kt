package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Intent
import androidx.core.content.IntentCompat
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The share button opens the system chooser with the clip's share text; the picked target is recorded as a share. */
class ClipShareTest : ClipsPlayerTest() {
    @Test
    fun shareOpensTheChooserAndCountsTheShare() {
        val root = openPlayer().window.decorView
        assertTrue(click(root) { it == "Share clip" })
        val app = RuntimeEnvironment.getApplication()
        val chooser = await { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("exampleapp://storyteller/clips/clip-2?collectionId=clips-main", send.getStringExtra(Intent.EXTRA_TEXT))
        // The system reports the picked app to the chooser's receiver, ShareClipResultReceiver.
        app.sendBroadcast(Intent().setClassName(app, "com.torsano.cliprefactoring.domain.providers.ShareClipResultReceiver"))
        await { recordedTypes().find { it == "sharesuccess" } }
        show(root) { it == "3 shares" }
    }
}
