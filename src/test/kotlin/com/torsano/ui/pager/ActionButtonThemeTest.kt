/*
 * Checks that an upper text case set in the host theme is applied to a story page's call-to-action
 * button. The same case is set for light and dark, so the result does not depend on the mode the
 * test runs in.
 */
package com.torsano.ui.pager

import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** A story page's call-to-action button is written in the host theme's buttons.textCase. */
@Config(qualifiers = "w411dp-h891dp")
class ActionButtonThemeTest : StandInTest() {
    @Test
    fun theActionButtonTakesTheThemesTextCase() {
        Storyteller.theme = UiThemeBuilder().also {
            it.light.buttons.textCase = TextCaseTheme.UPPER
            it.dark.buttons.textCase = TextCaseTheme.UPPER
        }.build()
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        Storyteller.openStory(host, "story-1")
        val pager = startedPager()
        // Waits for the first StoryFragment whose action button has text; fragments with no
        // binding yet, or an empty button, are skipped.
        val button = await {
            pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .firstNotNullOfOrNull { it.binding?.storytellerStoryFragmentActionBtn?.takeIf { b -> b.text.isNotEmpty() } }
        }
        assertEquals("READ MORE", button.text.toString()) // page-1-1's action is "Read more"
    }
}
