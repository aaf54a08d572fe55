/*
 * Robolectric tests that open a clips collection from the host app, through Sdk.open with a
 * collection id, an external id or a deep link, and check the clips player that starts. Each flow
 * builds the host activity, calls Sdk.open with a callback that captures an error string, takes
 * the recorded start intent and builds ClipPhoneActivity from it, then compares the player's
 * visible texts with the server's request log. OpenCollectionTest drives the main looper itself
 * and reads both View and Compose semantics trees with its own private helpers; the
 * ClipsPlayerTest subclasses use the inherited helpers. DismissClipsPlayerTest needs a fixed
 * order: dismissPlayer, then the activity finishing, then its destruction, and only then the
 * callback.
 */
package com.torsano.cliprefactoring.presentation.clip

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The host opens collection clips-main at clip-2; the clips player starts and shows that clip of the stand-in's feed.
 * A collection the stand-in does not know is refused with ContentNotFoundError and opens nothing.
 */
@Config(qualifiers = "w411dp-h891dp")
class OpenCollectionTest : StandInTest() {
    /**
     * Advances the main looper in 50 ms steps, ms / 50 rounded down: run(1500) gives 30 steps, and
     * anything under 50 gives none. Each step also sleeps 20 ms of real time, which gives other
     * threads time to run between steps.
     */
    private fun run(ms: Long) = repeat((ms / 50).toInt()) {
        // The failure is printed and then rethrown, so the test still fails with the original
        // exception.
        try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } catch (e: Throwable) { e.printStackTrace(); throw e }
        Thread.sleep(20)
    }

    /**
     * Searches depth-first and stops at the first match, because any short-circuits. For a Compose
     * host view it searches the unmerged semantics tree before the view's children.
     */
    private fun click(view: View, label: String): Boolean {
        if (view is ViewRootForTest && clickNode(view.semanticsOwner.unmergedRootSemanticsNode, label)) return true
        return view is ViewGroup && (0 until view.childCount).any { click(view.getChildAt(it), label) }
    }

    /**
     * A node matches when its Text entries, joined with spaces, equal label exactly. It returns
     * true even if no node on the path has OnClick, because then the ?. chain skips the invoke.
     */
    private fun clickNode(node: SemanticsNode, label: String): Boolean {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        if (text == label) {
            // The text usually sits on a child node while the click action sits on an enclosing
            // one. The sequence therefore starts at the node itself and climbs parents until one
            // has OnClick or the root is passed.
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }?.action?.invoke()
            return true
        }
        return node.children.any { clickNode(it, label) }
    }

    /**
     * Collects texts in pre-order into one shared list. A view that is not shown returns at once,
     * so its whole subtree is skipped.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        (view as? TextView)?.text?.let { out += it.toString() }
        view.contentDescription?.let { out += it.toString() }
        if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /**
     * Reads every semantics node under the root with no visibility check, so Compose text counts
     * whenever its host view is shown.
     */
    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.let { t -> out += t.joinToString(" ") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it.joinToString(" ") }
        node.children.forEach { semantics(it, out) }
    }

    @Test
    fun openCollectionShowsTheRequestedClip() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // No awaitInitialized here: 30 fixed looper steps pass before the open call.
        run(1500)
        var error: String? = null
        try {
            // The callback only sets error, so error stays null when the open succeeds.
            com.torsano.example.Sdk.open(host, "collection", "clips-main clip-2") { error = it }
        } catch (e: Throwable) { e.printStackTrace(); throw e }
        run(1000)
        assertEquals(null, error)
        // Robolectric records started activities rather than launching them, so the player is
        // built by hand from this intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClipPhoneActivity::class.java.name, intent.component?.className)
        assertEquals("clip-2", intent.getStringExtra("ARG_CLIP_ID"))
        val player: Activity = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup().get()
        run(3000)
        // A first-time viewer gets the clips instructions first.
        if (click(player.window.decorView, "Start watching")) run(2000)
        // The block yields null until the list contains "Coach interview", and then the list
        // itself.
        val shown = await { texts(player.window.decorView).takeIf { "Coach interview" in it } }
        println("clips player shows: $shown")
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })
        // The player's tabs over the asked clip-2 of the collection's first page (clip-1..clip-3), with its actions.
        assertTrue(shown.contains("For You"))
        // The requested clip must show and both other first-page titles must not.
        assertTrue(shown.contains("Coach interview") && shown.none { it in listOf("Last-minute goal", "City council vote") })
        // Either the plain "Like" label or a count label such as "40 likes" passes.
        assertTrue(shown.contains("Like") || shown.any { it.endsWith(" likes") })
    }

    @Test
    fun unknownCollectionIsRefused() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        var error: String? = null
        com.torsano.example.Sdk.open(host, "collection", "no-such-collection") { error = it }
        // The callback's string is compared with the error's message, not with the error type.
        assertEquals(StorytellerError.ContentNotFoundError.message, await { error })
        // Null means no activity was started for the refused collection.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

/** The host opens clips-main at clip-5, past the stand-in's first page (page size 3): the player opens on that clip. */
class OpenCollectionPastFirstPageTest : ClipsPlayerTest() {
    @Test
    fun openCollectionAtAClipPastTheFirstPage() {
        val root = openPlayer(clip = "clip-5").window.decorView
        show(root) { it == "Street piano" }
        assertTrue(texts(root).none { it == "Last-minute goal" })
    }
}

/** A clips link with a category opens that category's feed (sports: clip-1, clip-2) at the linked clip-2. */
class OpenCollectionCategoryAtClipTest : ClipsPlayerTest() {
    @Test
    fun aCategoryFeedOpensAtTheLinkedClip() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(host.application as ExampleApplication)
        // error throws IllegalStateException if the open reports a failure, which ends the test.
        com.torsano.example.Sdk.open(host, "deeplink", "exampleapp://storyteller/clips/clip-2?collectionId=clips-main&categoryId=sports") { error("open failed: $it") }
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val root = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup().get().window.decorView
        idle(3000)
        // The inherited click takes a predicate rather than an exact label.
        if (click(root) { it == "Start watching" }) idle(2000)
        show(root) { it == "Coach interview" }
        assertTrue(texts(root).none { it == "Last-minute goal" })
    }
}

/** The host's Storyteller.dismissPlayer closes an open clips player and calls back once it is gone. */
class DismissClipsPlayerTest : ClipsPlayerTest() {
    @Test
    fun theHostsDismissPlayerClosesTheClipsPlayerAndCallsBackOnceItIsGone() {
        openPlayer()
        var completed = 0
        // completed counts callback calls; the last assertion needs exactly one.
        Storyteller.dismissPlayer(animated = false, reason = "host") { completed++ }
        // takeIf yields null while isFinishing is false.
        await { player.get().isFinishing.takeIf { it } }
        idle(200)
        // Finishing is not gone, so the callback must not have run yet.
        assertEquals(0, completed) // not before the player is gone
        // Taking the activity through pause, stop and destroy removes it, after which the callback
        // must fire exactly once.
        player.pause().stop().destroy()
        await { completed.takeIf { it == 1 } }
    }
}
