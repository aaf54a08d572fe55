package com.torsano.ui.debugtools

import android.app.Activity
import android.view.View
import com.torsano.StandInTest
import com.torsano.allViews
import com.torsano.Storyteller
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.StorytellerComponents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The video console on a story's video player and the stories console on the pager show only while their prefs are
 * set. Each case is a class of its own, so each opens story-1 in a JVM of its own (a second story player in one JVM may
 * not advance, see README).
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class DebugConsoleCase : StandInTest() {
    /** Opens story-1: an image page for 5 s, then its video page. */
    private fun openStory(host: ExampleActivity): ActivityController<out Activity> {
        Storyteller.openStory(host, "story-1")
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component!!.className.contains("StoryPagerActivity") } }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
    }

    /** The debug overlays drawn over views of [activity]: their class names. */
    private fun consoles(activity: Activity): List<String> {
        return allViews(activity.window.decorView).mapNotNull { v -> v.foreground?.takeIf { it is PlayerDebugOverlay || it is PagerDebugOverlay }?.javaClass?.simpleName }.sorted()
    }

    /** Opens story-1 on its video page (after its 5 s image page) and gives the overlays shown then. */
    protected fun consolesOnTheVideoPage(): List<String> {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        val player = StorytellerComponents.component().cacheClearer.get() as StorytellerPlayerImpl
        val pager = openStory(host).get()
        await(40) { player.activeId.takeIf { it == "page-1-2" } }
        idle(500)
        return consoles(pager)
    }

}

class DebugConsoleTest : DebugConsoleCase() {
    @Test
    fun noConsoleWithoutThePrefs() = assertEquals(emptyList<String>(), consolesOnTheVideoPage())
}

class DebugConsolePrefsTest : DebugConsoleCase() {
    @Test
    fun bothConsolesShowWhileTheirPrefsAreSet() {
        val prefs = (Storyteller.prefsService.get() as StorytellerPreferenceStore).sharedPrefs
        prefs.edit().putBoolean("StorytellerPrefs.PREFS_KEY_DEBUG_VIDEO_CONSOLE", true)
            .putBoolean("StorytellerPrefs.PREFS_KEY_DEBUG_STORIES_CONSOLE", true).commit()
        assertEquals(listOf("PagerDebugOverlay", "PlayerDebugOverlay"), consolesOnTheVideoPage())
    }
}
