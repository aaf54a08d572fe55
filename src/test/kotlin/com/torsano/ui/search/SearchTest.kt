package com.torsano.ui.search

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.torsano.R
import com.torsano.StandInTest
import com.torsano.data.StorytellerScopeManager
import com.torsano.touch
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import com.torsano.ui.di.StorytellerComponents
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The example's Search opens the SDK's search; a query typed and searched shows the stand-in's results, a query
 * with no match the no-results view; the filters button's sort by date orders the results anew; a closed search
 * holds no scope.
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest : StandInTest() {
    private val bitmap = Bitmap.createBitmap(411, 891, Bitmap.Config.ARGB_8888)

    /** Compose lays out on draw: draws the screen as Android would every frame, then reads its texts. */
    private fun texts(activity: Activity) = nodes(activity.window.decorView.also { it.draw(Canvas(bitmap)) }).flatMap {
        it.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    private fun host(): ExampleActivity = Robolectric.buildActivity(ExampleActivity::class.java).also { started += it }.setup().get()
        .also { awaitInitialized(ApplicationProvider.getApplicationContext<ExampleApplication>()) }

    /** Closes this test's screens, so no composition of theirs is left waiting on a frame when the next test starts. */
    @After
    fun closeScreens() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle(500)
    }

    /** Opens search from the example host, types [query] and presses the keyboard's search key. */
    private fun search(query: String): Activity {
        host().open("search", "")
        idle(500)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val search = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .also { started += it }.setup().get()
        idle(1000)
        val field = { nodes(search.window.decorView).first { SemanticsActions.SetText in it.config } }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        idle(100)
        field().config[SemanticsActions.OnImeAction].action!!.invoke()
        return search
    }

    private fun asked(endpoint: String, query: String, also: String = "") =
        server.requestLog.any { it.startsWith("GET /api/app/search/$endpoint?") && "query=$query" in it && also in it }

    private fun shows(search: Activity, vararg wanted: String) =
        runCatching { await { texts(search).takeIf { s -> wanted.all { w -> s.any { w in it } } } } }.getOrElse { error("search shows ${texts(search)}; field ${nodes(search.window.decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText) }}; asked ${server.requestLog.filter { "/search/" in it }.map { it.substringBefore("&ClientPlatform") }}") }

    private fun List<String>.at(text: String) = indexOfFirst { text in it }

    @Test
    fun searchShowsStoriesAndClipsFromTheStandIn() {
        val search = search("red")
        // A story titled "Match day: Red against Blue" and the clip "Red team training" (and clips of team Red).
        val shown = shows(search, "Red team training", "Match day: Red against Blue")
        assertTrue(shown.contains("Stories") && shown.contains("Videos"))
        assertTrue(asked("stories", "red") && asked("clips", "red"))
    }

    @Test
    fun aQueryWithNoMatchShowsNoResults() {
        val search = search("zzzqqq")
        val shown = shows(search, "Try a different search term")
        assertTrue(asked("stories", "zzzqqq") && asked("clips", "zzzqqq"))
        assertFalse(shown.toString(), shown.any { it.startsWith("Unread") || it == "Stories" || it == "Videos" })
    }

    @Test
    fun theFiltersSortByDateOrdersTheResultsAnew() {
        val search = search("red")
        // By relevance the clip whose title holds "red" comes first; by date the newer "Last-minute goal" (team Red).
        val byRelevance = shows(search, "Red team training", "Last-minute goal")
        assertTrue(byRelevance.toString(), byRelevance.at("Red team training") < byRelevance.at("Last-minute goal"))
        val filters = await { nodes(search.window.decorView).firstOrNull { "Search filters" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config } }
        assertTrue(touch(search.window.decorView, filters))
        idle(500)
        val sheet = (search as FragmentActivity).supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentByTag("filters") as? DialogFragment }
        assertTrue(touch(sheet.dialog!!.findViewById<View>(R.id.storyteller_btn_sort_by_date_posted)))
        assertTrue(touch(sheet.dialog!!.findViewById<View>(R.id.storyteller_btn_apply)))
        await { true.takeIf { asked("clips", "red", "sorting=published") && asked("stories", "red", "sorting=published") } }
        runCatching { await { texts(search).takeIf { s -> s.at("Last-minute goal") in 0 until s.at("Red team training") } } }
            .getOrElse { error("sorted by date, search shows ${texts(search)}") }
    }

    @Test
    fun closedSearchHoldsNoScope() {
        search("red")
        closeScreens()
        val manager = StorytellerComponents.component().sessionProvider.get() as StorytellerScopeManager
        assertFalse(manager.scopes.values.any { record -> record.handles.any { it.name == "SearchFragment" } })
    }
}

/** With search disabled in the settings (served before the SDK initializes) the host is told so and no search opens. */
class SearchDisabledTest : StandInTest() {
    companion object {
        @BeforeClass @JvmStatic fun disableSearch() {
            val features = server.setting("features")!!.jsonObject
            server.putSettings("features" to JsonObject(features + ("enableSearch" to JsonPrimitive(false))))
        }
    }

    @Test
    fun searchDisabledInTheSettingsOpensNothing() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        host.open("search", "")
        idle(500)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(com.torsano.texts(host.window.decorView).any { "search is disabled" in it.text })
    }
}
