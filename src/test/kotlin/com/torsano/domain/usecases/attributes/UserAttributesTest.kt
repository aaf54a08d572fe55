package com.torsano.domain.usecases.attributes

import androidx.test.core.app.ApplicationProvider
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The host's custom attributes and locale (Storyteller.user) go out with the SDK's content requests. */
class UserAttributesTest : StandInTest() {
    @Test
    fun attributesAndLocaleAreSentWithStoryRequests() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertEquals("initialized", await { app.initStatus })

        Storyteller.user.setCustomAttribute("team", "reds")
        Storyteller.user.setLocale("fr")
        assertEquals("reds", Storyteller.user.customAttributes["team"])
        val count = AtomicReference<Int>()
        thread { count.set(runBlocking { Storyteller.getStoriesCount(listOf("sports")) }) }
        await { count.get() }
        val request = server.requestLog.last { it.startsWith("GET /api/app/story/categories/sports/stories/count") }
        // Brackets arrive URL-encoded (%5B and %5D), so this matches userAttributes[team]=reds and
        // userAttributes[stLocale]=fr.
        assertTrue(request, "userAttributes%5Bteam%5D=reds" in request && "userAttributes%5BstLocale%5D=fr" in request)

        Storyteller.user.removeCustomAttribute("team")
        // Clearing the count makes the next await wait for the second call instead of returning
        // the first result.
        count.set(null)
        thread { count.set(runBlocking { Storyteller.getStoriesCount(listOf("sports")) }) }
        await { count.get() }
        assertTrue(server.requestLog.last { "/stories/count" in it }.let { "team" !in it && "stLocale" in it })
    }
}
