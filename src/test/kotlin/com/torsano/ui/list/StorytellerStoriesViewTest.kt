package com.torsano.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.ListDelegateRecorder
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Classic stories views in the example host load their tiles from the API stand-in, tell their delegate once per
 * load, show an empty category as an empty list, and a tile tap opens the story player.
 */
class StorytellerStoriesViewTest : StandInTest() {
    companion object {
        /** The labels of the Compose nodes under [view] that can be clicked. */
        fun clickable(view: View, found: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
            fun walk(n: SemanticsNode) {
                if (SemanticsActions.OnClick in n.config) found += n
                n.children.forEach(::walk)
            }
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) clickable(view.getChildAt(i), found)
            return found
        }

        fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()
    }

    private val recorder = ListDelegateRecorder()
    private val events = recorder.events
    private fun delegate(name: String) = recorder.delegate(name)

    private fun feedRequests(category: String) =
        server.requestLog.count { it.startsWith("GET /api/app/story/stories/default?") && "categories=$category&" in "$it&" }

    @Test
    fun gridAndRowLoadTellTheirDelegateOncePerLoadAndATapOpensThePlayer() {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val activity = controller.get()
        await { (activity.application as ExampleApplication).initStatus?.takeIf { it == "initialized" } }

        val grid = StorytellerStoriesGridView(activity).apply {
            delegate = delegate("grid")
            configuration = StorytellerStoriesView.ListConfiguration(categories = listOf("music"))
        }
        val empty = StorytellerStoriesRowView(activity).apply {
            delegate = delegate("empty")
            configuration = StorytellerStoriesView.ListConfiguration(categories = listOf("no-such-category"))
        }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
            addView(empty, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        })
        grid.reloadData()
        empty.reloadData()
        await { events.takeIf { "grid complete true 1" in it && "empty complete true 0" in it } }
        idle(1000)

        // Every load the stand-in answered is told to the delegate once; its start too, unless the load began (as the
        // view model is made) before the view bound the delegate.
        val loads = feedRequests("music")
        assertEquals(events.toString(), loads, events.count { it == "grid complete true 1" })
        assertTrue(events.toString(), events.count { it == "grid started" } in loads - 1..loads)
        assertEquals(events.toString(), feedRequests("no-such-category"), events.count { it == "empty complete true 0" })
        // The empty category shows no tiles; the grid shows the one music story.
        assertTrue(clickable(empty).isEmpty())
        val tile = clickable(grid).single()
        assertTrue(tile.label(), "How well do you know the charts?" in tile.label())

        tile.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
        assertTrue(events.toString(), "grid tapped story-3" in events)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.torsano.ui.pager.StoryPagerActivity", started?.component?.className)
    }
}
