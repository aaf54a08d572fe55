/*
 * Checks that the classic clips row laid out by the example host loads the first page of
 * clips-main and reports it to its delegate as one successful load of three clips.
 */
package com.torsano.ui.list

import android.view.View
import android.view.ViewGroup
import com.torsano.StandInTest
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The example host's classic clips row (collection clips-main) loads the collection's first page and tells its delegate. */
@Config(qualifiers = "w411dp-h891dp")
class ClipsRowViewTest : StandInTest() {
    /**
     * Depth first: gives the view itself if it is of the type, else the first match among its
     * children in order, else null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun clipsRowReportsTheLoadedClips() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val row = find(host.window.decorView, StorytellerClipsRowView::class.java)!!
        val loads = mutableListOf<Pair<Boolean, Int>>()
        // The delegate is swapped in before reloadData, so the load started next reports here as a
        // (success, count) pair.
        row.delegate = object : StorytellerListViewDelegate {
            override fun onDataLoadStarted() {}
            override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) { loads += success to dataCount }
            override fun onPlayerDismissed() {}
            override fun onTileTapped(tileType: com.torsano.ui.compose.StorytellerTileType) {}
        }
        row.reloadData()
        // Waits for the first completion; later loads are not looked at.
        await { loads.firstOrNull() }
        // The stand-in pages clips by the settings' pageSize (3): the first page of clips-main.
        assertEquals(true to 3, loads.firstOrNull())
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
    }
}
