package com.torsano.ui.pager

import android.app.Activity
import android.os.Looper
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J5: the example host opens a story (and a page) in the pager; its pages advance and back closes it. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenStoryTest : StandInTest() {
    /** The pager the host's call started, created as the system would. */
    private fun startedPager(): StoryPagerActivity {
        // the pager may also have started the onboarding screen; the pager's own intent is the one wanted
        val intent = await {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component!!.className.contains("StoryPagerActivity") }
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get() as StoryPagerActivity
    }

    private fun activePageId(pager: StoryPagerActivity) =
        pager.storytellerStoriesDataSource.dataModel.activeStoryPagesFlow.value?.id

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
        pager.onBackPressed()
        assertTrue(pager.isFinishing)

        Storyteller.openPage(host, "page-2-2", onError = { error = it })
        val second = startedPager()
        assertNull(error)
        assertEquals("story-2", second.storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        assertEquals("page-2-2", await { activePageId(second) })
        // a story not among those loaded is fetched and opened, with no error on the way
        Storyteller.openStory(host, "story-3", onError = { error = it })
        assertEquals("story-3", startedPager().storytellerStoriesDataSource.dataModel.activeStoryState.value?.id)
        assertNull(error)
    }
}
