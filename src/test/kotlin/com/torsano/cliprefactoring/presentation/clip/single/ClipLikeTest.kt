package com.torsano.cliprefactoring.presentation.clip.single

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.cliprefactoring.presentation.clip.ClipPhoneActivity
import com.torsano.example.ExampleActivity
import com.torsano.example.Sdk
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J11: a like tapped in the clips player reaches the stand-in as a LikedClip activity and raises that clip's like count. */
@Config(qualifiers = "w411dp-h891dp")
class ClipLikeTest : StandInTest() {
    private fun run(ms: Long) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    /** Clicks the first Compose node whose text or content description matches [label]. */
    private fun click(view: View, label: (String) -> Boolean): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (listOfNotNull(n.config.getOrNull(SemanticsProperties.Text), n.config.getOrNull(SemanticsProperties.ContentDescription)).any { label(it.joinToString(" ")) }) n
            else n.children.firstNotNullOfOrNull(::find)
        val node = (view as? ViewRootForTest)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        if (node != null) {
            generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick) }.action!!.invoke()
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { click(view.getChildAt(it), label) }
    }

    @Test
    fun likeIsSentAndCounted() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        run(1500)
        Sdk.open(host, "collection", "clips-main clip-2") {}
        run(1000)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val player = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup().get()
        run(3000)
        if (click(player.window.decorView) { it == "Start watching" }) run(2000)
        val before = (1..3).associate { "clip-$it" to server.likeCount("clip-$it") }
        // The like button reads "Like", or the like count ("40 likes") once its animation is loaded.
        val labels = mutableListOf<String>()
        var tapped = false
        repeat(80) { if (!tapped) { tapped = click(player.window.decorView) { labels += it; it == "Like" || it.endsWith(" likes") }; if (!tapped) run(250) } }
        assertTrue("no like button among ${labels.distinct()}", tapped)
        // The activity daemon sends its batch within about five seconds.
        repeat(100) { if (server.recordedActivity.none { it.toString().replace("_", "").contains("likedclip", true) }) run(100) }
        val liked = before.keys.filter { server.likeCount(it) == before[it]!! + 1 }
        assertEquals(1, liked.size)
    }
}
