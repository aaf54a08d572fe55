package com.torsano.ui.pager

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J20: with non-skippable ads on in the settings, a story's ad page from api/app/ads/stories shows the "Skip in N"
 * countdown in place of the close button until its seconds are up.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdCountdownTest : StandInTest() {
    @Test
    fun anAdPageCountsDownItsNonSkippableSeconds() {
        server.putSettings("adsFrom" to JsonPrimitive("storyteller"), "ads" to buildJsonObject {
            putJsonObject("stories") { put("strategy", "betweenPages"); put("frequency", 1); put("initialIndex", 1) }
        }, "features" to buildJsonObject { putJsonObject("nonSkippableAds") { put("enabled", true); put("duration", 3) } })
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-4")
        val pager = startedPager()
        val story = await(60) {
            pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .firstOrNull { it.storyViewModel.storyEntry.story.id == "story-4" && it.storyViewModel.storyEntry.activePage.value.isAd }
        }
        val binding = story.binding!!
        await { binding.storytellerStoryFragmentAdCountdownBar.takeIf { it.isShown && composeTexts(it).any { t -> t.startsWith("Skip in ") } } }
        assertFalse(binding.storytellerStoryFragmentCloseBtn.isShown)
        // the 3 s of the countdown pass (the 5 s ad page is still shown): the bar is gone, the close button is back
        await { binding.storytellerStoryFragmentCloseBtn.takeIf { it.isShown } }
        assertFalse(binding.storytellerStoryFragmentAdCountdownBar.isShown)
    }

    private fun composeTexts(v: View): List<String> {
        fun all(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::all)
        return (v as? ViewRootForTest)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeTexts(g.getChildAt(it)) } }.orEmpty()
    }
}
