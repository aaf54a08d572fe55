package com.torsano.ui.tv

import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.allViews
import com.torsano.touch
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import com.torsano.ui.list.StorytellerClipsRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * On a TV, a tap (D-pad center) on a tile of the example's clips row starts ClipTvActivity, which shows the
 * tapped clip of the stand-in's feed; D-pad down moves its pager to the next clip, and the description pane follows it.
 * The in-app primary action of clip-3, tapped in its description pane, finishes ClipTvActivity.
 */
@Config(qualifiers = "w960dp-h540dp-land-television")
class ClipTvTest : StandInTest() {
    private fun texts(view: View): List<String> = texts(nodes(view))

    private fun texts(node: SemanticsNode): List<String> = texts(listOf(node) + node.children)

    private fun texts(nodes: List<SemanticsNode>): List<String> =
        nodes.mapNotNull { (it.config.getOrNull(SemanticsProperties.Text) ?: it.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString(" ") }

    private fun shows(view: View, text: String) =
        runCatching { await { texts(view).takeIf { text in it } } }.getOrElse { throw AssertionError("no \"$text\"; shown: ${texts(view)}") }

    private fun press(root: View, key: Int) {
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aClipTileTapOnATvOpensTheTvPlayerDpadDownMovesToTheNextClipAndAnInAppActionFinishesIt() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's TV check falls back on the UiModeManager's mode type, which Robolectric does not take from the qualifier.
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(app as ExampleApplication)
        val row = allViews(host.window.decorView).first { it is StorytellerClipsRowView }
        // A TV tap: the row's Compose view holds focus (a TV is not in touch mode), and D-pad center activates the row's
        // selected tile, its first. Compose lays out the row's new items on a drawn frame.
        val rowCompose = allViews(row).first { it is ViewRootForTest }.apply { isFocusableInTouchMode = true }
        val frame = Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888))
        val intent = runCatching {
            await {
                host.window.decorView.draw(frame)
                if (!rowCompose.hasFocus()) rowCompose.requestFocus()
                press(host.window.decorView, KeyEvent.KEYCODE_DPAD_CENTER)
                shadowOf(app).nextStartedActivity
            }
        }.getOrElse { throw AssertionError("no player started; focus ${host.window.decorView.findFocus()}, row ${nodes(row).map { it.config }}, asked ${server.requestLog.filter { "clips-main" in it }.size}") }
        assertEquals(ClipTvActivity::class.java.name, intent.component!!.className)
        assertEquals("clips-main", intent.getStringExtra("ARG_CLIP_COLLECTION_ID"))

        val player = Robolectric.buildActivity(ClipTvActivity::class.java, intent).setup().get()
        val root = player.window.decorView
        shows(root, "Last-minute goal")
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
        assertEquals("clip-1", await { player.currentClipId.ifEmpty { null } })
        // A TV is not in touch mode: its window's first focusable view, the Compose view, takes focus and hands it on.
        val compose = allViews(root).first { it is ViewRootForTest }.apply { isFocusableInTouchMode = true; requestFocus() }
        idle(200)
        press(root, KeyEvent.KEYCODE_DPAD_DOWN)
        // The pager moves to clip-2, which the player reports to its launcher when it closes; its description replaces clip-1's.
        runCatching { await { player.currentClipId.takeIf { it == "clip-2" } } }
            .getOrElse { throw AssertionError("current ${player.currentClipId}, focused ${compose.hasFocus()} ${root.findFocus()}; shown: ${texts(root)}") }
        shows(root, "Coach interview")
        assertFalse(texts(root).toString(), "Last-minute goal" in texts(root))

        // clip-3's in-app action button, tapped once the description's cross-fade is over and laid out.
        idle(200)
        press(root, KeyEvent.KEYCODE_DPAD_DOWN)
        shows(root, "See results")
        idle(400)
        val n = await { (compose as ViewRootForTest).measureAndLayoutForTest(); nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "See results" }?.takeIf { !it.boundsInWindow.isEmpty } }
        assertTrue("${n.boundsInWindow} in ${root.width}x${root.height}", touch(root, n))
        runCatching { await { player.isFinishing.takeIf { it } } }
            .getOrElse { throw AssertionError("not finished; current ${player.currentClipId}; shown: ${texts(root)}") }
    }
}
