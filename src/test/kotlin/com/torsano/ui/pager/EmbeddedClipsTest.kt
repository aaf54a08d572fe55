package com.torsano.ui.pager

import android.widget.Button
import com.torsano.allViews
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.touch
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

/** J10: the host's Clips button shows the Compose StorytellerEmbeddedClips of clips-music in its screen until back. */
class EmbeddedClipsComposeTest : ClipsPlayerTest() {
    @Test
    fun composeEmbeddedClipsFromTheHostsButton() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        val root = host.window.decorView
        assertTrue(touch(await { allViews(root).firstOrNull { it is Button && it.text == "Clips" } }))
        await(40) { frame(root); find(root) { it == "Start watching" || it.endsWith(" likes") } }
        if (tap(root) { it == "Start watching" }) idle(2000)
        show(root) { it.endsWith(" likes") }
        show(root) { it == "Choir rehearsal" }
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-music/clips/paged/fresh") })

        host.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertTrue(texts(root).toString(), texts(root).none { it.endsWith(" likes") } && !host.isFinishing)
    }
}
