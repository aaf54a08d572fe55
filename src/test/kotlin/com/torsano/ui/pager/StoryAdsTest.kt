package com.torsano.ui.pager

import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J20: with the settings' ads from Storyteller between pages, a story shows an ad page from api/app/ads/stories, labelled "Ad". */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdsTest : StandInTest() {
    @Test
    fun aStoryShowsAnAdPageBetweenItsPages() {
        server.putSettings("adsFrom" to JsonPrimitive("storyteller"), "ads" to buildJsonObject {
            putJsonObject("stories") { put("strategy", "betweenPages"); put("frequency", 1); put("initialIndex", 1) }
        })
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-4")
        val pager = startedPager()
        // the ads loaded on the first page go in after the second one, and show when its time is up
        val label = await(60) {
            pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .firstOrNull { it.storyViewModel.storyEntry.story.id == "story-4" }
                ?.binding?.storytellerStoryFragmentAdIndicator?.takeIf { it.isShown }
        }
        assertEquals("Ad", label.text.toString())
        val page = pager.storytellerStoriesDataSource.dataModel.activeStoryPagesFlow.value!!
        assertTrue(page.isAd)
        assertEquals("Stand-in Shop", page.advertiserName)
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/ads/stories") })
    }
}
