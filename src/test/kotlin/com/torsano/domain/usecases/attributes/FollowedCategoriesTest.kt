package com.torsano.domain.usecases.attributes

import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The host's follow calls (Storyteller.user) in an app that keeps its users' follows itself (the settings'
 * followingFrom "integratingApp"): they are kept by the categories' external ids, isCategoryFollowed and
 * getFollowableCategories answer from them, and the clips player's Following tab shows the followed categories' clips.
 */
class FollowedCategoriesTest : ClipsPlayerTest() {
    /**
     * Runs the suspend block under runBlocking on a new thread and polls for its Result with
     * await. runCatching carries any exception across threads, so getOrThrow rethrows it here as
     * the test's failure.
     */
    private fun <T> call(block: suspend () -> T): T {
        val result = AtomicReference<Result<T>>()
        thread { result.set(runCatching { runBlocking { block() } }) }
        return await { result.get() }.getOrThrow()
    }

    /**
     * Waits until followedCategories equals the given ids as a set, so order and duplicates in the
     * arguments do not matter. If await throws, an AssertionError naming the actual set replaces
     * its failure.
     */
    private fun followed(vararg ids: String) =
        runCatching { await { Storyteller.user.followedCategories.takeIf { it == ids.toSet() } } }
            .getOrElse { throw AssertionError("followed: ${Storyteller.user.followedCategories}, not ${ids.toList()}") }

    @Test
    fun hostFollowCallsAreKeptAndReachTheFollowingFeed() {
        val features = server.setting("features")!!.jsonObject
        // Copies the existing features object and adds followingFrom, keeping every other feature
        // key.
        server.putSettings("features" to JsonObject(features + ("followingFrom" to JsonPrimitive("integratingApp"))))
        val root = openPlayer().window.decorView
        val user = Storyteller.user

        user.addFollowedCategory("music")
        followed("music")
        assertTrue(user.isCategoryFollowed("music") && !user.isCategoryFollowed("sports"))
        assertTrue(tap(root) { it == "Following" })
        show(root) { it == "Street piano" }
        assertTrue(texts(root).none { it == "Coach interview" })

        user.addFollowedCategories(listOf("sports", "team-red"))
        followed("music", "sports", "team-red")
        val followable = call { user.getFollowableCategories()!! }.categories
        // Only entries marked followed count; mapNotNull drops any followed entry without an
        // external id.
        assertEquals(setOf("music", "sports", "team-red"), followable.filter { it.isFollowed }.mapNotNull { it.externalId }.toSet())

        user.removeFollowedCategory("music")
        user.removeFollowedCategories(listOf("team-red"))
        followed("sports")
        // setFollowedCategories replaces the whole set: sports goes and news is the only follow.
        call { user.setFollowedCategories(listOf("news")) }
        followed("news")
        assertTrue(tap(root) { it == "For You" })
        show(root) { it == "Coach interview" }
        assertTrue(tap(root) { it == "Following" })
        show(root) { it == "City council vote" }
        // Clips of the replaced follows must no longer show on the Following tab.
        assertTrue(texts(root).none { it == "Street piano" || it == "Last-minute goal" })
    }
}
