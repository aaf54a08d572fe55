package com.torsano.ui.pager

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** J10: StorytellerClipsFragment placed in the host's screen plays the collection from its start clip. */
class EmbeddedClipsTest : ClipsPlayerTest() {
    @Test
    fun fragmentInTheHostShowsItsStartClip() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        val fragment = StorytellerClipsFragment.create("clips-main", startClipId = "clip-3")
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val root = host.window.decorView
        await { find(root) { it == "City council vote" } }
        assertTrue(texts(root).none { it == "Last-minute goal" || it == "Coach interview" })
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
    }
}
