package com.torsano.ui.list

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J3: the example host's classic clips row (collection clips-main) loads the collection's first page and tells its delegate. */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class, qualifiers = "w411dp-h891dp")
class ClipsRowViewTest {
    companion object {
        private val server = ApiStandIn(ExampleApplication.API_KEY)
        @BeforeClass @JvmStatic fun start() { System.setProperty("storyteller.apiUrl", server.start().toString()) }
        @AfterClass @JvmStatic fun stop() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun clipsRowReportsTheLoadedClips() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val row = find(host.window.decorView, StorytellerClipsRowView::class.java)!!
        val loads = mutableListOf<Pair<Boolean, Int>>()
        row.delegate = object : StorytellerListViewDelegate {
            override fun onDataLoadStarted() {}
            override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) { loads += success to dataCount }
            override fun onPlayerDismissed() {}
            override fun onTileTapped(tileType: com.torsano.ui.compose.StorytellerTileType) {}
        }
        row.reloadData()
        repeat(100) { if (loads.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        // The stand-in pages clips by the settings' pageSize (3): the first page of clips-main.
        assertEquals(true to 3, loads.firstOrNull())
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
    }
}
