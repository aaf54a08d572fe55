package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A like in the clips player reaches the stand-in (LIKED_CLIP) and raises that clip's count. */
class ClipLikeTest : ClipsPlayerTest() {
    @Test
    fun likeIsSentAndCounted() {
        val before = (1..3).associate { "clip-$it" to server.likeCount("clip-$it") }
        val root = openPlayer(clip = "clip-1").window.decorView
        // The like button reads "Like", or the like count ("40 likes") once its animation is loaded.
        assertTrue(click(root) { it == "Like" || it.endsWith(" likes") })
        // The activity daemon sends its batch within about five seconds.
        await { recordedTypes().find { it == "likedclip" } }
        val liked = before.keys.filter { server.likeCount(it) == before[it]!! + 1 }
        assertEquals(listOf("clip-1"), liked)
    }
}
