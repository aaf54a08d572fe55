package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The clips player's Following tab asks the stand-in for the following feed; with nothing followed it shows the
 * empty state, and once the clip's category (Sports) is followed it shows that category's clips only.
 */
class FollowingFeedTest : ClipsPlayerTest() {
    @Test
    fun followingTabShowsFollowedCategoriesClips() {
        val root = openPlayer().window.decorView
        assertTrue(click(root) { it == "Following" })
        show(root) { it.startsWith("You're not following") }
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh/following?") })

        assertTrue(click(root) { it == "For You" })
        show(root) { it == "Coach interview" }
        idle(1000)
        assertTrue(click(root) { it == "Follow" })
        show(root) { it == "Unfollow" }
        assertTrue(click(root) { it == "Following" })
        show(root) { it == "Last-minute goal" }
        assertTrue(texts(root).none { it.startsWith("You're not following") || it == "City council vote" })
    }
}
