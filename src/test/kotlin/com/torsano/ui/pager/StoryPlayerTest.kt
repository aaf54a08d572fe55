package com.torsano.ui.pager

import android.graphics.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.texts
import com.torsano.touch
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import com.torsano.ui.compose.components.link.ClipLinkModalTest
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.pages.VideoPageFragment
import kotlinx.coroutines.Job
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Base of the story player cases below, each a class of its own (one story player a JVM, see OpenStoryTest.kt). */
@Config(qualifiers = "w411dp-h891dp")
abstract class StoryPlayerCase : StandInTest() {
    internal lateinit var pager: StoryPagerActivity
    internal lateinit var controller: ActivityController<StoryPagerActivity>

    /** The host opens [id]; the story's fragment once its page [page] is active. */
    internal fun open(id: String, page: String): StoryFragment {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, id)
        controller = startedPagerController()
        pager = controller.get()
        return await { pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().firstOrNull { it.binding != null } }
            .also { awaitPage(it, page) }
    }

    internal fun awaitPage(story: StoryFragment, page: String) = await { story.storyViewModel.storyEntry.activePage.value.id.takeIf { it == page } }
    protected fun recorded(type: String) = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == type } }
    protected fun shown(text: String) = await { texts(pager.window.decorView).firstOrNull { it.text.toString() == text } }
}

/** The header shows the stand-in's timestamp; the captions button saves the setting, shows captions, is recorded. */
class StoryCaptionsTest : StoryPlayerCase() {
    @Test
    fun headerTimestampAndCaptionsButton() {
        val story = open("story-1", "page-1-1")
        // story-1 is dated 18 h before the stand-in's "now"
        assertEquals("18h", await { story.binding!!.storytellerStoryFragmentHeaderTimestamp.text.toString().ifEmpty { null } })
        awaitPage(story, "page-1-2")
        val captions = await { nodes(pager.window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Captions") } }
        assertTrue(touch(pager.window.decorView, captions))
        recorded("enabledStoryCaptions")
        assertTrue(story.storyViewModel.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled())
        shown("First line")
    }
}

/** The player paused (another window over it, the user leaves) holds its story's playback; resumed, releases it. */
class StoryPauseTest : StoryPlayerCase() {
    @Test
    fun aPausedPlayerHoldsPlayback() {
        open("story-1", "page-1-1")
        await { pager.viewModel.isPlaybackHeld.value.takeIf { !it } }
        controller.pause()
        assertTrue(pager.viewModel.isPlaybackHeld.value)
        controller.resume()
        assertFalse(pager.viewModel.isPlaybackHeld.value)
    }
}

/** A video page the pager pauses and resumes pauses its player each time and keeps no collectors of earlier showings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryVideoPauseTest : StoryPlayerCase() {
    @Test
    fun aVideoPagePausedAndResumedPausesItsPlayerAndStacksNoJobs() {
        val story = open("story-1", "page-1-1")
        awaitPage(story, "page-1-2")
        val player = StorytellerComponents.component().cacheClearer.get() as StorytellerPlayerImpl
        val page = await { story.childFragmentManager.fragments.filterIsInstance<VideoPageFragment>()
            .firstOrNull { it.adViewModel.page.id == "page-1-2" }?.adViewModel?.takeIf { it.combinedState.value } }
        fun jobs() = page.viewModelScope.coroutineContext[Job]!!.children.count { it.isActive }
        idle(300)
        val shown = jobs()
        repeat(2) {
            // Robolectric's player renders no first frame, which is what starts it
            player.exoPlayer!!.playWhenReady = true
            controller.pause()
            idle(300)
            assertFalse(player.exoPlayer!!.playWhenReady)
            controller.resume()
            idle(300)
        }
        assertEquals(shown, jobs())
    }
}

/** A quiz page left after its answer and returned to runs its time again instead of moving on at once. */
class QuizTimerTest : StoryPlayerCase() {
    @Test
    fun aQuizPageReturnedToAfterAnAnswerDoesNotMoveOnAtOnce() {
        val story = open("story-3", "page-3-1")
        assertTrue(touch(shown("Piano")))
        // the answer leaves the question 200 ms: the summary page follows; a tap on the left, below the summary's
        // centred score and share button, goes back to the question
        awaitPage(story, "page-3-2")
        val root = pager.window.decorView
        assertTrue(touch(root, Rect(0, root.height * 3 / 4, 40, root.height * 3 / 4 + 40)))
        awaitPage(story, "page-3-1")
        idle(2000)
        assertEquals("page-3-1", story.storyViewModel.storyEntry.activePage.value.id)
    }
}

/** A page's sheet opened by its call-to-action and closed (back) is recorded as openedSheet and dismissedSheet. */
@Config(shadows = [ClipLinkModalTest.LoadingWebView::class])
class StorySheetTrackingTest : StoryPlayerCase() {
    @Test
    fun aPagesSheetOpenedAndClosedIsTracked() {
        val story = open("story-2", "page-2-1")
        assertTrue(touch(await { story.binding!!.storytellerStoryFragmentActionBtn.takeIf { it.isShown && it.text == "Match info" } }))
        assertEquals("page-2-1", recorded("openedSheet")["pageId"]?.jsonPrimitive?.content)
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } }.onBackPressed()
        assertEquals("page-2-1", recorded("dismissedSheet")["pageId"]?.jsonPrimitive?.content)
    }
}
