package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The follow badge of a clip's category follows it on the stand-in (POST following, within the canFollow limit);
 * followed, the badge asks in a dialog and then unfollows it (DELETE following).
 */
class ClipFollowTest : ClipsPlayerTest() {
    @Test
    fun followAndUnfollowTheClipsCategory() {
        val root = openPlayer().window.decorView
        // clip-2 is a Sports clip, not followed yet.
        assertTrue(click(root) { it == "Follow" })
        val post = await { server.requestLog.find { it.startsWith("POST /api/UserActivity/") } }
        val user = post.substringAfter("/api/UserActivity/").substringBefore("/following")
        assertEquals(listOf("sports"), server.followedCategories(user).values.flatten())
        show(root) { it == "Unfollow" }
        idle(1000) // the badge takes one tap a second
        assertTrue(click(root) { it == "Unfollow" })
        val dialog = runCatching { await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } } }
            .getOrElse { throw AssertionError("no dialog; shown: ${texts(root)}") }
        assertTrue(texts(dialog.window!!.decorView).contains("Are you sure you want to unfollow?"))
        // The dialog's title and its confirm button both read "Unfollow"; the button comes second.
        var seen = 0
        assertTrue(click(dialog.window!!.decorView) { it == "Unfollow" && ++seen == 2 })
        await { server.requestLog.find { it.startsWith("DELETE /api/UserActivity/$user/following/") } }
        assertTrue(server.followedCategories(user).isEmpty())
    }

}
