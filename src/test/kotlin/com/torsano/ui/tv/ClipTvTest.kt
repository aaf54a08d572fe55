package com.torsano.ui.tv

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.allViews
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J19: on a TV, ClipTvActivity (as a clips tile tap starts it) shows the asked clip of the stand-in's feed; D-pad down moves its pager to the next clip. */
@Config(qualifiers = "w960dp-h540dp-land-television")
class ClipTvTest : StandInTest() {
    private fun texts(view: View): List<String> =
        nodes(view).mapNotNull { (it.config.getOrNull(SemanticsProperties.Text) ?: it.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString(" ") }

    private fun shows(view: View, text: String) =
        runCatching { await { texts(view).takeIf { text in it } } }.getOrElse { throw AssertionError("no \"$text\"; shown: ${texts(view)}") }

    @Test
    fun theTvPlayerShowsTheAskedClipAndDpadDownMovesToTheNext() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        // What a clips tile tap starts on a TV (StorytellerClipsEntryPointViewModel.onTileClicked).
        val intent = Intent(RuntimeEnvironment.getApplication(), ClipTvActivity::class.java)
            .putExtra("ARG_CLIP_COLLECTION_ID", "clips-main").putExtra("ARG_CLIP_ID", "clip-1")
        val player = Robolectric.buildActivity(ClipTvActivity::class.java, intent).setup().get()
        val root = player.window.decorView
        shows(root, "Last-minute goal")
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
        assertEquals("clip-1", await { player.currentClipId.ifEmpty { null } })
        // A TV is not in touch mode: its window's first focusable view, the Compose view, takes focus and hands it on.
        val compose = allViews(root).first { it is ViewRootForTest }.apply { isFocusableInTouchMode = true; requestFocus() }
        idle(200)
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
        // The pager moves to clip-2, which the player reports to its launcher when it closes.
        runCatching { await { player.currentClipId.takeIf { it == "clip-2" } } }
            .getOrElse { throw AssertionError("current ${player.currentClipId}, focused ${compose.hasFocus()} ${root.findFocus()}; shown: ${texts(root)}") }
    }
}
