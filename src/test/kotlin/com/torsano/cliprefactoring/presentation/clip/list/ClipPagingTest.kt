package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The clip list loads its feed a page at a time (the stand-in's page size is 3): reaching clip-3, the last clip of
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
}
