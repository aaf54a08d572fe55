package com.torsano.cliprefactoring.presentation.clip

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
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.Sdk
import com.torsano.touch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Base of the clips player tests: the example host opens a collection and the test taps the player's Compose nodes. */
@Config(qualifiers = "w411dp-h891dp")
abstract class ClipsPlayerTest : StandInTest() {
    /**
     * The host opens [collection] at [clip] (by its external id with [what] "collection-external"); returns the started
     * clips player past its first-time instructions.
     */
    protected fun openPlayer(collection: String = "clips-main", clip: String = "clip-2", what: String = "collection", drawFrames: Boolean = false): Activity {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        idle(1500)
        Sdk.open(host, what, "$collection $clip") { error("open failed: $it") }
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        player = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup()
        val player = player.get()
        idle(3000)
        if (click(player.window.decorView) { it == "Start watching" }) idle(2000)
        // A player opened after another in one JVM lays out its list only on drawn frames (as HomeTest's home).
        if (drawFrames) await(40) { frame(player.window.decorView); find(player.window.decorView) { it.endsWith(" likes") } }
        show(player.window.decorView) { it.endsWith(" likes") }
        return player
    }

    /** The clips player [openPlayer] started, for a test that destroys it. */
    internal lateinit var player: ActivityController<ClipPhoneActivity>

    /** Draws [view] once, as Android does every frame (Robolectric draws only when asked). */
    protected fun frame(view: View) {
        if (view.width == 0 || view.height == 0) return
        val b = bitmap?.takeIf { it.width == view.width && it.height == view.height }
            ?: Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { bitmap = it }
        // A child can fail to make its own bitmap under Robolectric (NullPointerException); the views before it are drawn.
        runCatching { view.draw(Canvas(b)) }
    }
    private var bitmap: Bitmap? = null

    /** Waits for a node matching [label] under [view]; on time-out, fails with what is shown. */
    protected fun show(view: View, label: (String) -> Boolean): SemanticsNode =
        runCatching { await(40) { find(view, label) } }.getOrElse { throw AssertionError("not shown; shown: ${texts(view)}") }

    /** The first Compose node under [view] whose text or content description matches [label]. */
    protected fun find(view: View, label: (String) -> Boolean): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (labels(n).any(label)) n else n.children.firstNotNullOfOrNull(::find)
        (view as? ViewRootForTest)?.let { root -> find(root.semanticsOwner.unmergedRootSemanticsNode)?.let { return it } }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), label) } else null
    }

    /** Clicks the node [find] gives (or its nearest clickable parent); false if there is none. */
    protected fun click(view: View, label: (String) -> Boolean): Boolean {
        val node = find(view, label) ?: return false
        generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick) }.action!!.invoke()
        return true
    }

    /** Taps the node [find] gives (or its nearest clickable parent) with a finger at its bounds, as ExampleRun's tap. */
    protected fun tap(view: View, label: (String) -> Boolean): Boolean {
        val node = find(view, label) ?: return false
        return touch(view.rootView, generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } ?: node)
    }

    /** Swipes the clip list one clip on, through the pager's page-down action. */
    protected fun swipeUp(view: View) {
        fun node(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsActions.PageDown) != null } ?: n.children.firstNotNullOfOrNull(::node)
        fun inView(v: View): SemanticsNode? = (v as? ViewRootForTest)?.let { node(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { inView(g.getChildAt(it)) } }
        val pager = inView(view) ?: throw AssertionError("no clip list to swipe; shown: ${texts(view)}")
        pager.config[SemanticsActions.PageDown].action!!.invoke()
        idle(1500)
    }

    /** Every text and content description shown under [view]. */
    protected fun texts(view: View): List<String> {
        fun all(n: SemanticsNode): List<String> = labels(n) + n.children.flatMap(::all)
        val own = (view as? ViewRootForTest)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun labels(n: SemanticsNode) = listOfNotNull(n.config.getOrNull(SemanticsProperties.Text),
        n.config.getOrNull(SemanticsProperties.ContentDescription)).map { it.joinToString(" ") }

    /** The activity types the stand-in recorded (lower case, without "_"). */
    protected fun recordedTypes() = server.recordedActivity.mapNotNull { a ->
        listOf("type", "eventType", "activityType").firstNotNullOfOrNull { (a[it] as? JsonPrimitive)?.contentOrNull }
            ?.replace("_", "")?.lowercase()
    }
}
