package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.unit.dp
import com.torsano.ListDelegateRecorder
import com.torsano.StandInTest
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.list.StorytellerStoriesViewTest.Companion.clickable
import com.torsano.ui.list.StorytellerStoriesViewTest.Companion.label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Compose stories and clips rows in the example host load from the API stand-in, tell their delegate once per
 * load, and a tile tap opens the story player or the clips player.
 */
class StorytellerRowsComposeTest : StandInTest() {
    private val recorder = ListDelegateRecorder()
    private val events = recorder.events
    private fun delegate(name: String) = recorder.delegate(name)

    /** Requests for [path] whose query holds [param]. */
    private fun requests(path: String, param: String) =
        server.requestLog.count { it.startsWith("GET $path?") && "&$param&" in "&${it.substringAfter('?')}&" }

    @Test
    fun storiesAndClipsRowsLoadOncePerRequestAndTapsOpenThePlayers() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        await { (activity.application as ExampleApplication).initStatus?.takeIf { it == "initialized" } }
        val storyFeed = { requests("/api/app/story/stories/default", "categories=news") }
        // a collection the host's own rows do not load, so that only this row's requests are counted
        val clipFeed = { requests("/api/app/clips/clips-extra/clips/paged/fresh", "x-storyteller-api-key=${ExampleApplication.API_KEY}") }
        val storiesBefore = storyFeed()
        val clipsBefore = clipFeed()

        val stories = ComposeView(activity)
        val clips = ComposeView(activity)
        val storiesState = StorytellerRowState()
        stories.setContent {
            StorytellerStoriesRow(Modifier.height(170.dp), storiesState,
                StorytellerStoriesDataModel(categories = listOf("news"), displayLimit = 10), delegate("stories"))
        }
        clips.setContent {
            Column {
                StorytellerClipsRow(Modifier.height(170.dp), StorytellerRowState(),
                    StorytellerClipsDataModel(collection = "clips-extra", displayLimit = 10), delegate("clips"))
            }
        }
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(stories); addView(clips)
        })
        await { events.takeIf { "stories complete true 1" in it && "clips complete true 1" in it } }
        idle(1000)

        // Each feed request is told to the delegate once (a load still in flight is waited for); a story load's start
        // too, unless it began (as the view model is made) before the row bound the delegate.
        val storyLoads = await { (storyFeed() - storiesBefore).takeIf { n -> n == events.count { it == "stories complete true 1" } } }
        assertTrue(events.toString(), events.count { it == "stories started" } in storyLoads - 1..storyLoads)
        val clipLoads = await { (clipFeed() - clipsBefore).takeIf { n -> n == events.count { it == "clips complete true 1" } } }
        assertEquals(events.toString(), clipLoads, events.count { it == "clips started" })

        val story = clickable(stories).single()
        assertTrue(story.label(), "The morning briefing" in story.label())
        story.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
        assertTrue(events.toString(), "stories tapped story-4" in events)
        assertEquals("com.torsano.ui.pager.StoryPagerActivity", shadowOf(activity).nextStartedActivity?.component?.className)

        val clipTile = clickable(clips).single()
        assertTrue(clipTile.label(), "Encore" in clipTile.label())
        clipTile.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
        assertTrue(events.toString(), "clips tapped clip-9" in events)
        val clip = shadowOf(activity).nextStartedActivity
        assertTrue("${clip?.component}", clip?.component?.className?.startsWith("com.torsano.cliprefactoring.presentation.clip.Clip") == true)
    }
}
