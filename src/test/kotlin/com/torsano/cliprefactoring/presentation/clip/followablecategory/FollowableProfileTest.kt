package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** The category avatar of a clip opens that category's screen (with its follow button) over the player. */
class FollowableProfileTest : ClipsPlayerTest() {
    @Test
    fun categoryScreenOpensFromTheClip() {
        val root = openPlayer().window.decorView
        assertTrue(texts(root).none { it == "Follow Sports" })
        assertTrue(click(root) { it == "Open category: Sports" })
        show(root) { it == "Follow Sports" }
        assertTrue(texts(root).contains("Back"))
    }
}
