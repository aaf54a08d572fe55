package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.unit.dp
import com.torsano.StandInTest
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.list.StorytellerStoriesViewTest.Companion.clickable
import com.torsano.ui.list.StorytellerStoriesViewTest.Companion.label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J4: the Compose stories and clips rows in the example host load from the API stand-in, tell their delegate once per
 * load, and a tile tap opens the story player or the clips player.
 */
class StorytellerRowsComposeTest : StandInTest() {
    private val events = mutableListOf<String>()

    private fun delegate(name: String) = object : StorytellerListViewDelegate {
        override fun onDataLoadStarted() { events += "$name started" }
        override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) {
            events += "$name complete $success $dataCount"
        }
        override fun onPlayerDismissed() { events += "$name dismissed" }
        override fun onTileTapped(tileType: StorytellerTileType) { events += "$name tapped ${tileType.id}" }
    }

    /** Requests for [path] whose query holds [param]. */
    private fun requests(path: String, param: String) =
        server.requestLog.count { it.startsWith("GET $path?") && "&$param&" in "&${it.substringAfter('?')}&" }

    @Test
    fun storiesAndClipsRowsLoadOncePerRequestAndTapsOpenThePlayers() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        await { (activity.application as ExampleApplication).initStatus?.takeIf { it == "initialized" } }
        val storyFeed = { requests("/api/app/story/stories/default", "categories=news") }
        val clipFeed = { requests("/api/app/clips/clips-music/clips/paged/fresh", "x-storyteller-api-key=${ExampleApplication.API_KEY}") }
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
                    StorytellerClipsDataModel(collection = "clips-music", displayLimit = 10), delegate("clips"))
            }
        }
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(stories); addView(clips)
        })
        await { events.takeIf { "stories complete true 1" in it && "clips complete true 2" in it } }
        idle(1000)

        // Each feed request is told to the delegate once; a story load's start too, unless it began (as the view model
        // is made) before the row bound the delegate.
        val storyLoads = storyFeed() - storiesBefore
        assertEquals(events.toString(), storyLoads, events.count { it == "stories complete true 1" })
        assertTrue(events.toString(), events.count { it == "stories started" } in storyLoads - 1..storyLoads)
        assertEquals(events.toString(), clipFeed() - clipsBefore, events.count { it == "clips complete true 2" })
        assertEquals(events.toString(), clipFeed() - clipsBefore, events.count { it == "clips started" })

        val story = clickable(stories).single()
        assertTrue(story.label(), "The morning briefing" in story.label())
        story.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
        assertTrue(events.toString(), "stories tapped story-4" in events)
        assertEquals("com.torsano.ui.pager.StoryPagerActivity", shadowOf(activity).nextStartedActivity?.component?.className)

        val clipTiles = clickable(clips)
        assertEquals(2, clipTiles.size)
        clipTiles.first { "Drum solo" in it.label() }.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
        assertTrue(events.toString(), "clips tapped clip-8" in events)
        val clip = shadowOf(activity).nextStartedActivity
        assertTrue("${clip?.component}", clip?.component?.className?.startsWith("com.torsano.cliprefactoring.presentation.clip.Clip") == true)
    }
}
