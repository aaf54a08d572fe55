package com.torsano.cliprefactoring.presentation.clip.list

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J9: the clip list loads its feed a page at a time (the stand-in's page size is 3): reaching clip-3, the last clip of
 * the first page, asks the stand-in for the second page (pageNumber=1, after clip-3), and the next swipe shows clip-4.
 */
class ClipPagingTest : ClipsPlayerTest() {
    @Test
    fun swipingPastTheFirstPageLoadsTheSecond() {
        val root = openPlayer().window.decorView
        fun secondPage() = server.requestLog.filter { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh?") && "pageNumber=1" in it }
        assertTrue(secondPage().isEmpty())
        swipeUp(root)
        show(root) { it == "City council vote" }
        assertTrue(await { secondPage().singleOrNull() }.contains("after=clip-3"))
        swipeUp(root)
        show(root) { it == "Red team training" }
    }

    /** Swipes the clip list one clip on, through the pager's page-down action. */
    private fun swipeUp(view: View) {
        fun node(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsActions.PageDown) != null } ?: n.children.firstNotNullOfOrNull(::node)
        fun inView(v: View): SemanticsNode? = (v as? ViewRootForTest)?.let { node(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { inView(g.getChildAt(it)) } }
        val pager = inView(view) ?: throw AssertionError("no clip list to swipe; shown: ${texts(view)}")
        pager.config[SemanticsActions.PageDown].action!!.invoke()
        idle(1500)
    }
}
