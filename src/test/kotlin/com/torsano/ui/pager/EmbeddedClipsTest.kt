/*
 * Checks the clips player embedded in the host's screen. The fragment opens clips-main at its
 * start clip, shows only that clip's title, and stops playing once the host sets shouldPlay to
 * false. The second class opens the Compose embedded clips from the host's Clips button and checks
 * that back closes them while the host stays.
 */
package com.torsano.ui.pager

import androidx.media3.ui.PlayerView
import android.widget.Button
import com.torsano.allViews
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.touch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** StorytellerClipsFragment placed in the host's screen plays the collection from its start clip, and pauses while the host's shouldPlay is false. */
class EmbeddedClipsTest : ClipsPlayerTest() {
    @Test
    fun fragmentInTheHostShowsItsStartClipAndPausesOnShouldPlayFalse() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        val fragment = StorytellerClipsFragment.create("clips-main", startClipId = "clip-3")
        // commitNow adds the fragment at once, so its views are there to search.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val root = host.window.decorView
        await { find(root) { it == "City council vote" } }
        // The collection's other clips are not shown next to the start clip.
        assertTrue(texts(root).none { it == "Last-minute goal" || it == "Coach interview" })
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
        // The user unmutes the clip, which plays; the host then sets shouldPlay to false.
        assertTrue(tap(root) { it == "Unmute Clip Button" })
        // The clip plays only once unmuted, so the player is taken after the tap; waits for one
        // with playWhenReady set.
        val player = await { allViews(root).filterIsInstance<PlayerView>().firstNotNullOfOrNull { it.player?.takeIf { p -> p.playWhenReady } } }
        fragment.shouldPlay = false
        idle(500)
        assertTrue("still playing after shouldPlay = false", !player.playWhenReady)
    }
}

/** The host's Clips button shows the Compose StorytellerEmbeddedClips of clips-music in its screen until back. */
class EmbeddedClipsComposeTest : ClipsPlayerTest() {
    @Test
    fun composeEmbeddedClipsFromTheHostsButton() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        val root = host.window.decorView
        assertTrue(touch(await { allViews(root).firstOrNull { it is Button && it.text == "Clips" } }))
        // Each try draws the root first so the Compose content is laid out, then looks for the
        // start screen or a like count.
        await(40) { frame(root); find(root) { it == "Start watching" || it.endsWith(" likes") } }
        // "Start watching" is tapped only when it is shown; otherwise the clip is already there.
        if (tap(root) { it == "Start watching" }) idle(2000)
        show(root) { it.endsWith(" likes") }
        show(root) { it == "Choir rehearsal" }
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-music/clips/paged/fresh") })

        // Back closes the embedded clips, not the host.
        host.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertTrue(texts(root).toString(), texts(root).none { it.endsWith(" likes") } && !host.isFinishing)
    }
}
