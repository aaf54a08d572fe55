package com.torsano.ui.pager

import android.os.Looper
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import androidx.lifecycle.lifecycleScope
import com.torsano.data.AfterLast
import com.torsano.data.ChangeRequest
import androidx.media3.common.Player
import com.torsano.ui.customviews.PlaybackState
import com.torsano.ui.customviews.PlayerEventListener
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.StorytellerComponents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.time.Duration
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.pager.pages.ImagePageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

private fun activePageId(pager: StoryPagerActivity) =
    pager.storytellerStoriesDataSource.dataModel.activeStoryPagesFlow.value?.id

/** The example host opens a story (and a page) in the pager; its pages advance (a video page when its video ends), past the last story it closes and back closes it. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenStoryTest : StandInTest() {
    @Test
    fun opensAStoryWhosePagesAdvanceAndBackClosesIt() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        var error: StorytellerError? = null
        Storyteller.openStory(host, "story-1", onError = { error = it })
        val pager = startedPager()
        assertNull(error)
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/stories/story-1") })
        assertEquals("story-1", pager.storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        assertEquals("page-1-1", await { activePageId(pager) })
        // the first page lasts 5 s, then the video page plays
        var page: String? = null
        repeat(500) { if (page == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20); page = activePageId(pager).takeIf { it == "page-1-2" } } }
        assertEquals("page-1-2", page)
        // the video page is bound to the player; when the player reports the end (ExoPlayer's STATE_ENDED, which
        // Robolectric's decoder-less player never reaches), the page moves on by itself
        val player = StorytellerComponents.component().cacheClearer.get() as StorytellerPlayerImpl
        await { player.activeId.takeIf { it == "page-1-2" } }
        // ExoPlayer's buffering and ready states (reported here as ExoPlayer reports them) set the player's ready flag,
        // which with playing takes the video page's spinner off: not ready while buffering, ready once ready
        val events = PlayerEventListener(player)
        events.onPlaybackStateChanged(Player.STATE_READY)
        assertTrue(player.ready.value)
        events.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertFalse(player.ready.value)
        val requests = mutableListOf<ChangeRequest>()
        pager.viewModel.preloader.value.storyChangeRequests.onEach { requests += it }.launchIn(pager.lifecycleScope)
        player.state.value = PlaybackState.ENDED
        // the last page of the only story: the navigator asks to go past the last story
        assertTrue(await { requests.firstOrNull() } is AfterLast)
        // and past the last story the pager closes by itself
        await { pager.isFinishing.takeIf { it } }

        Storyteller.openPage(host, "page-2-2", onError = { error = it })
        val second = startedPager()
        assertNull(error)
        assertEquals("story-2", second.storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        assertEquals("page-2-2", await { activePageId(second) })
        second.onBackPressed()
        assertTrue(second.isFinishing)
        // a story not among those loaded is fetched and opened, with no error on the way
        Storyteller.openStory(host, "story-3", onError = { error = it })
        assertEquals("story-3", startedPager().storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        assertNull(error)
    }

    @Test
    fun aCategoryWhoseFeedCannotBeFetchedIsReportedToOnError() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        var error: StorytellerError? = null
        val apiUrl = System.getProperty("storyteller.apiUrl")
        System.setProperty("storyteller.apiUrl", "http://127.0.0.1:1") // the API cannot be reached
        try {
            Storyteller.openCategory(host, "news", onError = { error = it })
            assertEquals(StorytellerError.ContentNotFoundError, await { error })
        } finally {
            System.setProperty("storyteller.apiUrl", apiUrl)
        }
    }
}

/**
 * A tap back on a story's first page goes to the story before; on the first story it restarts the page. (The cases
 * below are classes of their own, so each opens its pager in a JVM of its own: a story player of an earlier test of the
 * JVM leaves its scope's state behind, see README.)
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryBackTest : StandInTest() {
    /** The image page [pageId] of the story on screen: its progress timer. */
    private fun imageProgress(pager: StoryPagerActivity, pageId: String) = pager.supportFragmentManager.fragments
        .filterIsInstance<StoryFragment>().flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<ImagePageFragment>().firstOrNull { it.pageViewModel.page.id == pageId }?.pageViewModel?.progressSource

    @Test
    fun backOnAFirstPageGoesToTheStoryBeforeAndOnTheFirstStoryRestartsThePage() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        Storyteller.openCategory(host, "sports", "story-2")
        val pager = startedPager()
        await { activePageId(pager)?.takeIf { it == "page-2-1" } }
        val navigator = pager.viewModel.preloader.value
        navigator.goPrevious(OpenedReason.TAP) // what a tap on the left of the page does
        await { activePageId(pager)?.takeIf { it == "page-1-1" } }
        assertEquals("story-1", pager.storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        // story-1 is the first story: 3 s into its 5 s image page, a tap back starts the page again
        await { imageProgress(pager, "page-1-1")?.takeIf { it.progress >= 3000 } }
        navigator.goPrevious(OpenedReason.TAP)
        idle(200)
        assertTrue(imageProgress(pager, "page-1-1")!!.progress < 1000)
        assertEquals("page-1-1", activePageId(pager))
        assertFalse(pager.isFinishing)
    }
}

/** The host's Storyteller.dismissPlayer closes the story player and calls back once it is gone; isPlayerVisible follows. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DismissPlayerTest : StandInTest() {
    @Test
    fun theHostsDismissPlayerClosesThePagerAndCallsBackOnceItIsGone() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        Storyteller.openStory(host, "story-1")
        val controller = startedPagerController()
        await { activePageId(controller.get()) }
        assertTrue(Storyteller.isPlayerVisible)
        var completed = 0
        Storyteller.dismissPlayer(animated = false, reason = "host") { completed++ }
        await { controller.get().isFinishing.takeIf { it } }
        idle(200)
        assertEquals(0, completed) // not before the pager is gone
        controller.pause().stop().destroy()
        await { completed.takeIf { it == 1 } }
        assertFalse(Storyteller.isPlayerVisible)
        // with no player open, the host is called back at once
        Storyteller.dismissPlayer { completed++ }
        await { completed.takeIf { it == 2 } }
    }
}
