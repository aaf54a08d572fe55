/*
 * Checks that the first story open shows the onboarding screen and reports
 * storyInstructionScreenViewed, and that a later open does not. openStory starts the pager from
 * the intent the SDK sent and then reads the next activity the pager started: the onboarding
 * screen, or null. A second class checks that this event carries the call-to-action of the open
 * page.
 */
package com.torsano.ui.onboarding

import android.app.Activity
import android.content.Intent
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The first story open shows the onboarding screen (STORY_INSTRUCTION_SCREEN_VIEWED); the second does not. */
@Config(qualifiers = "w411dp-h891dp")
class OnboardingTest : StandInTest() {
    /**
     * A getter, so each use reads the shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Opens the story from the host, starts the pager as the system would, and returns what the pager started. */
    private fun openStory(host: Activity): Intent? {
        Storyteller.openStory(host, "story-1")
        // Only the pager's intent is taken; waits until one is started.
        val intent = await { app.nextStartedActivity?.takeIf { it.component!!.className.contains("StoryPagerActivity") } }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        idle(500)
        // Null when the pager started nothing after it was set up.
        return app.nextStartedActivity
    }

    @Test
    fun onboardingShowsOnTheFirstOpenOnly() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        val onboarding = openStory(host)
        assertNotNull(onboarding)
        assertEquals(OnboardingActivity::class.java.name, onboarding!!.component!!.className)
        // The onboarding activity is set up from the pager's intent; this is what sends the event
        // awaited next.
        Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup()
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "storyInstructionScreenViewed" } }
        assertEquals("story-1", event["storyId"]?.jsonPrimitive?.content)
        // The second open starts the pager but nothing after it.
        assertNull(openStory(host))
    }
}

/** The onboarding event carries the open page's call-to-action, its text as pageCtaTitle and its type as pageCtaType. */
@Config(qualifiers = "w411dp-h891dp")
class OnboardingCtaTest : StandInTest() {
    @Test
    fun onboardingEventCarriesThePagesCallToAction() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-1")
        // startedPager starts the pager the SDK asked for; the onboarding intent it sends is read
        // next.
        startedPager()
        val onboarding = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup()
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "storyInstructionScreenViewed" } }
        // story-1's first page: a web action "Read more"
        assertEquals("Read more", event["pageCtaTitle"]?.jsonPrimitive?.content)
        assertEquals("web", event["pageCtaType"]?.jsonPrimitive?.content)
    }
}
