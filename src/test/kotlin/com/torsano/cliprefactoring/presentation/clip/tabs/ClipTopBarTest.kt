package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.ClipPhoneActivity
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.Sdk
import com.torsano.ui.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The clips player's top bar: its search button opens search from the clips player, its back button (the theme's
 * back icon, "Close") closes the player. A feed that fails once the player has opened shows the refresh button and
 * reaches the host's openCollection onError (the player reports the feed's result to its opener).
 */
class ClipTopBarTest : ClipsPlayerTest() {
    @Test
    fun searchAndBackButtons() {
        val player = openPlayer(drawFrames = true)
        val root = player.window.decorView
        assertTrue(tap(root) { it == "Search" })
        val search = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(SearchActivity::class.java.name, search.component?.className)
        assertEquals("clipsPlayer", search.getStringExtra("ARG_SEARCH_FROM"))
        assertTrue(tap(root) { it == "Close" })
        await { player.isFinishing.takeIf { it } }
    }

    @Test
    fun failingFeedReachesOnError() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        var error: String? = null
        // No clip asked: the player's load goes to the stand-in rather than the checked feed's cache.
        Sdk.open(host, "collection", "clips-main") { error = it }
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        server.failingCollection = "clips-main"
        try {
            val player = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup().get()
            assertEquals(StorytellerError.ContentNotFoundError.message, await { error })
            show(player.window.decorView) { it == "Refresh" }
        } finally {
            server.failingCollection = null
        }
    }
}
