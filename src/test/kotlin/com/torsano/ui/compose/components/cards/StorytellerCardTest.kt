package com.torsano.ui.compose.components.cards

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsano.StandInTest
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.card.TextLengthModeType
import com.torsano.domain.settings.entities.ActionType
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.compose.components.cards.cardcontent.CardText
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The example host's card (collection cards-main) loads from the API stand-in and shows its first card; a tap
 * goes through the ActionManager to the card's action, which opens its story.
 */
class StorytellerCardTest : StandInTest() {
    /**
     * nodes and card are in the companion so that other tests can reuse them.
     */
    companion object {
        /** Every Compose node under [view], unmerged. */
        fun nodes(view: View, found: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
            // Collects the semantics nodes in pre-order, each node before its children.
            fun walk(n: SemanticsNode) { found += n; n.children.forEach(::walk) }
            // Only Compose host views expose a semantics owner; every other view is only searched
            // through its children.
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), found)
            return found
        }

        /**
         * Gathers the node's own Text values and then those of all its descendants, so a card
         * matches on a subtitle held by any child.
         */
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

        /** The clickable card whose texts hold [subtitle]. */
        fun card(view: View, subtitle: String) = nodes(view).firstOrNull { n ->
            SemanticsActions.OnClick in n.config && subtitle in n.texts() &&
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().isNotEmpty()
        }
    }

    @Test
    fun cardCollectionLoadsAndATapOpensItsStory() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(activity.application as ExampleApplication)

        val card = await { card(activity.window.decorView, "Red against Blue") }
        assertEquals(listOf("Match day"), card.config[SemanticsProperties.ContentDescription])
        assertTrue(server.requestLog.toString(), server.requestLog.any { it.startsWith("GET /api/app/cards/cards-main") })

        // Runs the node's click action directly rather than dispatching a touch.
        card.config[SemanticsActions.OnClick].action!!.invoke()
        // Reads the intent the action sent to the activity, without the activity being launched.
        val started = await { shadowOf(activity).nextStartedActivity }
        assertEquals("com.torsano.ui.pager.StoryPagerActivity", started.component?.className)
    }

    @Test
    fun anExternalAppLinkNoAppTakesIsReportedNotHandledWithoutCrashing() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(activity.application as ExampleApplication)
        val manager = StorytellerComponent.createActionManager(StorytellerComponents.component())
        val action = Action(type = ActionType.EXTERNAL_APP, url = "no-such-app://open")

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as a device would. The finally block turns it off again for later
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        try {
            // handleAction must return false for the unhandled link instead of letting the
            // exception escape.
            assertFalse(runBlocking { manager.handleAction(activity, ActionWrapper.Card(action, null)) })
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        }
    }

    @Test
    fun adaptiveCardTextTakesANewStyleOfTheSameText() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // A state read inside setContent, so changing it recomposes CardText with a new style and
        // the same text.
        val color = mutableStateOf(Color.Red)
        val view = ComposeView(activity)
        view.setContent { CardText("Red against Blue", TextStyle(color = color.value, fontSize = 14.sp), TextLengthModeType.ADAPTIVE, TextAlign.Start) }
        activity.setContentView(view)
        idle(500)
        // e.g. the host's theme turning dark while the card shows the same text
        color.value = Color.Blue
        idle(500)
        // GetTextLayoutResult is offered only by the text node itself, so this picks the node that
        // laid out the string.
        val text = nodes(view).first { SemanticsActions.GetTextLayoutResult in it.config && "Red against Blue" in it.texts() }
        val layouts = mutableListOf<TextLayoutResult>()
        // The action adds the node's current layout result to the list passed to it.
        text.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // The current layout must use the new color, not the one it was first laid out with.
        assertEquals(Color.Blue, layouts.single().layoutInput.style.color)
    }
}
