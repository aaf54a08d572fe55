package com.torsano.ui.pager

import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J6: a story page's call-to-action button runs its action (web: the link modal) and reports ACTION_BUTTON_TAPPED. */
@Config(qualifiers = "w411dp-h891dp")
class PageActionTest : StandInTest() {
    @Test
    fun theWebActionOpensItsLinkAndIsTracked() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-1")
        val pager = startedPager()
        val story = await { pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().firstOrNull { it.binding != null } }
        val button = await { story.binding!!.storytellerStoryFragmentActionBtn.takeIf { it.isShown && it.text == "Read more" } }
        button.performClick()
        val link = await { story.storyViewModel.modalLink.value }
        assertTrue(link, link.endsWith("/media/page.html"))
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "actionButtonTapped" } }
        assertEquals("story-1", event["storyId"]?.jsonPrimitive?.content)
    }
}
