/*
 * Installs a host theme whose lists may not open the player, and opens a story through the facade.
 * It builds the pager from the started intent and checks that the pager's data source holds that
 * very theme instance. It then places a grid for "music" with no theme of its own, clicks a tile,
 * and expects no pager to start. Storyteller.theme is global, so finally clears it.
 */
package com.torsano

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.list.StorytellerStoriesGridView
import com.torsano.ui.list.StorytellerStoriesView
import com.torsano.ui.list.StorytellerStoriesViewTest.Companion.clickable
import com.torsano.ui.pager.StoryPagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The theme the host sets on Storyteller.theme reaches the story player and the lists that have none of their own. */
class ThemeTest : StandInTest() {

    @Test
    fun hostThemeReachesThePlayerAndTheListsRule() {
        // Both light and dark lists are switched off, so the outcome does not depend on the night
        // mode the test runs in.
        val host = UiThemeBuilder().also {
            it.name = "host"
            it.light.lists.enablePlayerOpen = false
            it.dark.lists.enablePlayerOpen = false
        }.build()
        Storyteller.theme = host
        try {
            val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
            awaitInitialized(ApplicationProvider.getApplicationContext())

            // the player the host opens draws with the host's theme
            Storyteller.openStory(activity, "story-1")
            val intent = await { shadowOf(activity).nextStartedActivity?.takeIf { "StoryPagerActivity" in it.component!!.className } }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val pager = Robolectric.buildActivity(type, intent).setup().get() as StoryPagerActivity
            // assertSame checks identity: the pager must use the object the host set, not a copy.
            assertSame(host, pager.storytellerStoriesDataSource.themeConfig.themeOrDefault())
            pager.finish()

            // a list without a theme of its own follows the host's, whose lists do not open the player
            val grid = StorytellerStoriesGridView(activity).apply { configuration = StorytellerStoriesView.ListConfiguration(categories = listOf("music")) }
            activity.setContentView(LinearLayout(activity).apply { addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)) })
            grid.reloadData()
            val tile = await { clickable(grid).singleOrNull() }
            // Drains the started-activity queue; generateSequence stops at the first null. The
            // call below discards starts made before the click, so the later call returns only
            // starts made after it.
            val startedSince = { generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList() }
            startedSince()
            // Invokes the tile's semantic click action directly rather than touching it.
            tile.config[SemanticsActions.OnClick].action!!.invoke()
            // An absence cannot be awaited, so the test gives a fixed half second before checking.
            idle(500)
            assertEquals(emptyList<String>(), startedSince().filter { "StoryPagerActivity" in it })
        } finally {
            Storyteller.theme = null
        }
    }
}
