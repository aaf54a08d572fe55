package com.torsano

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import com.torsano.ui.pager.StoryPagerActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Base of the tests that run the example host against the API stand-in: each test class gets its own stand-in with the
 * SDK pointed at it (`storyteller.apiUrl`), and waits that let the main looper's clock run.
 */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class)
abstract class StandInTest {
    companion object {
        lateinit var server: ApiStandIn
        @BeforeClass @JvmStatic fun startStandIn() {
            server = ApiStandIn(ExampleApplication.API_KEY)
            System.setProperty("storyteller.apiUrl", server.start().toString())
        }
        @AfterClass @JvmStatic fun stopStandIn() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    /** Lets the main looper run [ms] of its clock, in steps, while the SDK's background work goes on. */
    protected fun idle(ms: Long) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) }

    /** Runs the main looper until [what] answers, up to [seconds] of real time. */
    protected fun <T> await(seconds: Int = 20, what: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) { idle(20); what()?.let { return it } }
        error("timed out")
    }

    /** Waits until the example application reports that the SDK initialized. */
    protected fun awaitInitialized(app: ExampleApplication) = await { app.initStatus?.takeIf { it == "initialized" } }

    /** The story pager the host's call started, created as the system would (other activities started before it, such as onboarding, are passed over). */
    internal fun startedPager(): StoryPagerActivity = startedPagerController().get()

    /** The story pager the SDK asked to start, set up; its controller, for a test that destroys it. */
    @Suppress("UNCHECKED_CAST")
    internal fun startedPagerController(): ActivityController<StoryPagerActivity> {
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component!!.className.contains("StoryPagerActivity") } }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup() as ActivityController<StoryPagerActivity>
    }
}

/** [v] and every view under it. */
fun allViews(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The text views shown under [v]. */
fun texts(v: View): List<TextView> = when {
    !v.isShown -> emptyList()
    v is TextView -> listOf(v)
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** A finger down and up at the middle of [r] (window coordinates), if that is on [root]'s window (ExampleRun's `tap`). */
fun touch(root: View, r: Rect): Boolean {
    if (r.isEmpty || !Rect(0, 0, root.width, root.height).contains(r.centerX(), r.centerY())) return false
    val t = SystemClock.uptimeMillis()
    for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 60L)) {
        val event = MotionEvent.obtain(t, t + dt, action, r.centerX().toFloat(), r.centerY().toFloat(), 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    return true
}

/** A finger down and up at the middle of [v], as a user taps it; false if it is not on its window. */
fun touch(v: View): Boolean = touch(v.rootView, Rect().also { v.getGlobalVisibleRect(it) })

/** A finger down and up at the middle of the Compose [node]'s bounds, on [root]'s window. */
fun touch(root: View, node: SemanticsNode): Boolean =
    node.boundsInWindow.let { b -> touch(root, Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())) }
