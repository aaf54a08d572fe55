package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * A new user follows three categories with the clip player's follow badge (the stand-in's limit); the next
 * player asks canFollow, and a tap on the badge of a fourth category (Sports) shows the limit dialog of the feed's
 * theme (behavior.following.followableCategoryLimits) instead of following it.
 */
class FollowLimitTest : ClipsPlayerTest() {
    @Test
    fun theFourthFollowShowsTheLimitDialog() {
        val player = openPlayer(clip = "clip-3")
        val root = player.window.decorView
        for (clip in listOf("City council vote", "Red team training", "Street piano")) {
            show(root) { it == clip }
            idle(1000) // the badge takes one tap a second
            assertTrue(click(root) { it == "Follow" })
            show(root) { it == "Unfollow" }
            if (clip != "Street piano") swipeUp(root)
        }
        val user = await { server.requestLog.find { it.startsWith("POST /api/UserActivity/") } }
            .substringAfter("/api/UserActivity/").substringBefore("/following")
        await { server.followedCategories(user).values.flatten().size.takeIf { it == 3 } }
        player.finish()
        idle(1000)

        val again = openPlayer(clip = "clip-2", drawFrames = true).window.decorView
        idle(1000)
        assertTrue(click(again) { it == "Follow" })
        val dialog = runCatching { await { frame(again); ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } } }
            .getOrElse { throw AssertionError("no dialog; shown: ${texts(again)}") }
        val shown = runCatching { await { frame(dialog.window!!.decorView); texts(dialog.window!!.decorView).takeIf { "You can follow up to 3 categories." in it } } }
            .getOrElse { throw AssertionError("no limit text; shown: ${texts(dialog.window!!.decorView)}") }
        assertTrue(shown.contains("Cancel"))
        assertEquals(3, server.requestLog.count { it.startsWith("POST /api/UserActivity/") })
    }
}
