package com.torsano.ui.search

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J13: the example's Search opens the SDK's search; a query typed and searched shows the stand-in's results. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest : StandInTest() {
    private val bitmap = Bitmap.createBitmap(411, 891, Bitmap.Config.ARGB_8888)

    private fun nodes(view: View, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), out)
        return out
    }

    /** Compose lays out on draw: draws the screen as Android would every frame, then reads its texts. */
    private fun texts(activity: Activity) = nodes(activity.window.decorView.also { it.draw(Canvas(bitmap)) }).flatMap {
        it.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Opens search from the example host, types [query] and presses the keyboard's search key. */
    private fun search(query: String): Activity {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(ApplicationProvider.getApplicationContext<ExampleApplication>())
        host.open("search", "")
        idle(500)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val search = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        idle(1000)
        val field = { nodes(search.window.decorView).first { SemanticsActions.SetText in it.config } }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        idle(100)
        field().config[SemanticsActions.OnImeAction].action!!.invoke()
        return search
    }

    private fun asked(endpoint: String, query: String) = server.requestLog.any { it.startsWith("GET /api/app/search/$endpoint?") && "query=$query" in it }

    @Test
    fun searchShowsStoriesAndClipsFromTheStandIn() {
        val search = search("red")
        // A story titled "Match day: Red against Blue" and the clip "Red team training" (and clips of team Red).
        val shown = runCatching { await { texts(search).takeIf { s -> s.any { "Red team training" in it } && s.any { "Match day: Red against Blue" in it } } } }
            .getOrElse { error("search shows ${texts(search)}") }
        assertTrue(shown.contains("Stories") && shown.contains("Videos"))
        assertTrue(asked("stories", "red") && asked("clips", "red"))
    }

    @Test
    fun aQueryWithNoMatchShowsNoTiles() {
        val search = search("zzzqqq")
        await { texts(search).takeIf { asked("stories", "zzzqqq") && asked("clips", "zzzqqq") } }
        idle(2000)
        val shown = texts(search)
        assertFalse(shown.toString(), shown.any { it.startsWith("Unread") || it == "Stories" || it == "Videos" })
    }
}
