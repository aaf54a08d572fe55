package com.torsano.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.allViews
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The example's Home button shows the home home-main of the API stand-in: its sections are drawn with their
 * tiles (a stories row, a clips grid, a card), and a section whose load comes back empty is taken off the home. A round
 * tile whose picture fails to load (story-2's is not on the stand-in) draws the grey placeholder disc in its place.
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest : StandInTest() {
    private var shown = emptyList<String>()

    /** Taps the example's Home button and returns the home's view once it shows each of [wanted]. */
    private fun openHome(vararg wanted: String): View {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(activity.application as ExampleApplication)
        val button = await { allViews(activity.window.decorView).firstOrNull { it is Button && it.text == "Home" } }
        button.performClick()
        val home = await { (activity.supportFragmentManager.fragments.singleOrNull() as? StorytellerHomeFragment)?.view }
        runCatching { await { texts(home).takeIf { wanted.all { w -> it.any { t -> w in t } } } } }.onFailure { throw AssertionError("home shows $shown", it) }
        return home
    }

    /** Compose lays out on draw: draws the home as Android would every frame, then reads its texts. */
    private fun texts(home: View): List<String> {
        home.draw(Canvas(Bitmap.createBitmap(home.width, home.height, Bitmap.Config.ARGB_8888)))
        shown = nodes(home).flatMap {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } +
                it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        return shown
    }

    @Test
    fun homeSectionsRenderAndAnEmptyOneIsTakenOff() {
        // A story tile of the stories row, a clip tile of the clips grid, the card of the card collection
        val home = openHome("Story Fan poll", "Clip Last-minute goal", "Red against Blue")
        assertTrue(shown.toString(), "Top stories" in shown && "Top clips" in shown && "Picks" in shown)
        assertTrue(server.requestLog.toString(), server.requestLog.any { it.startsWith("GET /api/app/home?") && "query=home-main" in it })
        val picture = nodes(home).first { "Story Fan poll" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString() }.boundsInWindow.center
        val frame = Bitmap.createBitmap(home.rootView.width, home.rootView.height, Bitmap.Config.ARGB_8888)
        runCatching { await { frame.takeIf { home.rootView.draw(Canvas(it)); Color.red(it.getPixel(picture.x.toInt(), picture.y.toInt())).let { r -> r in 0xDC..0xF1 || r in 0x25..0x2B } } } }
            .onFailure { throw AssertionError("picture drawn #%08x".format(frame.getPixel(picture.x.toInt(), picture.y.toInt())), it) }

        // The section "Nothing yet" (a category with no stories) loads empty and is taken off the home.
        await { server.requestLog.firstOrNull { it.startsWith("GET /api/app/story/stories/default?") && "categories=no-such-category" in it } }
        runCatching { await { texts(home).takeIf { "Nothing yet" !in it } } }.onFailure { throw AssertionError("home shows $shown", it) }
    }
}
