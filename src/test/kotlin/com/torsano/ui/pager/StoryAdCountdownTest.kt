package com.torsano.ui.pager

import com.torsano.Storyteller
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.nodes
import com.torsano.ui.compose.components.cards.StorytellerCardTest.Companion.texts
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * With non-skippable ads on in the settings, a story's ad page from api/app/ads/stories shows the "Skip in N"
 * countdown in place of the close button until its seconds are up.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdCountdownTest : StoryAdPages() {
    @Test
    fun anAdPageCountsDownItsNonSkippableSeconds() {
        adsBetweenPagesFrom("storyteller")
        server.putSettings("features" to buildJsonObject { putJsonObject("nonSkippableAds") { put("enabled", true); put("duration", 3) } })
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-4")
        val pager = startedPager()
        val story = await(60) {
            pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .firstOrNull { it.storyViewModel.storyEntry.story.id == "story-4" && it.storyViewModel.storyEntry.activePage.value.isAd }
        }
        val binding = story.binding!!
        await { binding.storytellerStoryFragmentAdCountdownBar.takeIf { it.isShown && nodes(it).flatMap { n -> n.texts() }.any { t -> t.startsWith("Skip in ") } } }
        assertFalse(binding.storytellerStoryFragmentCloseBtn.isShown)
        // the 3 s of the countdown pass (the 5 s ad page is still shown): the bar is gone, the close button is back
        await { binding.storytellerStoryFragmentCloseBtn.takeIf { it.isShown } }
        assertFalse(binding.storytellerStoryFragmentAdCountdownBar.isShown)
    }
}
