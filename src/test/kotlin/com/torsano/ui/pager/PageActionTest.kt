package com.torsano.ui.pager

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.touch
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import com.torsano.ui.compose.components.link.ClipLinkModalTest
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A story page's call-to-action button, tapped by touch, runs its action (web: the link modal, shown with its menu)
 * and reports ACTION_BUTTON_TAPPED; back closes the modal before the player.
 */
@Config(qualifiers = "w411dp-h891dp", shadows = [ClipLinkModalTest.LoadingWebView::class])
class PageActionTest : StandInTest() {
    @Test
    fun theWebActionOpensItsLinkAndIsTracked() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-1")
        val pager = startedPager()
        val story = await { pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().firstOrNull { it.binding != null } }
        val button = await { story.binding!!.storytellerStoryFragmentActionBtn.takeIf { it.isShown && it.text == "Read more" } }
        idle(500)
        assertTrue(touch(button))
        val link = await { story.storyViewModel.modalLink.value }
        assertTrue(link, link.endsWith("/media/page.html"))
        // the modal's sheet is a dialog on screen, with its menu button
        val modal = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } }
        await { nodes(modal.window!!.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Menu") } }
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "actionButtonTapped" } }
        assertEquals("story-1", event["storyId"]?.jsonPrimitive?.content)
        // back closes the modal and leaves the player open; the next back closes the player
        modal.onBackPressed()
        await { modal.takeIf { !it.isShowing && story.storyViewModel.modalLink.value == null } }
        assertFalse(pager.isFinishing)
        pager.onBackPressed()
        assertTrue(pager.isFinishing)
    }
}
