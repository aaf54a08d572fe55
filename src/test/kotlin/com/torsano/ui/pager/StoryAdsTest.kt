package com.torsano.ui.pager

import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerGoogleAdSource
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.ui.di.StorytellerComponents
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

/**
 * J20: with the settings' ads from Storyteller between pages, a story shows an ad page from api/app/ads/stories,
 * labelled "Ad"; of the host's modules only the first Google ad module is kept.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdsTest : StandInTest() {
    private fun adsBetweenPagesFrom(source: String) = server.putSettings("adsFrom" to JsonPrimitive(source), "ads" to buildJsonObject {
        putJsonObject("stories") { put("strategy", "betweenPages"); put("frequency", 1); put("initialIndex", 1) }
    })

    /** Opens story-4 and waits until its page shown is an ad page with the "Ad" label. */
    private fun openStoryUntilAnAdPage(): com.torsano.domain.entities.pages.Page {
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
        return pager.storytellerStoriesDataSource.dataModel.activeStoryPagesFlow.value!!.also { assertTrue(it.isAd) }
    }

    private class HostModule(override val googleAdSource: StorytellerGoogleAdSource?) : StorytellerModule {
        override fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity) {}
        override fun getAd(adContext: AdContext, adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd?) -> Unit,
                           onAdFallbackRequest: (StorytellerAdLoadError) -> Unit, onError: (StorytellerAdLoadError) -> Unit) = onComplete(null)
    }

    @Test
    fun onlyTheFirstGoogleAdModuleIsKept() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        val gam = HostModule(StorytellerGoogleAdSource.GAM)
        val other = HostModule(null)
        try {
            Storyteller.modules = listOf(gam, other, HostModule(StorytellerGoogleAdSource.ADMOB))
            assertEquals(listOf(gam, other), Storyteller.modules)
            // the ad loaders read the modules from the registry
            assertEquals(listOf(gam, other), (StorytellerComponents.component().adModuleRegistryProvider.get() as InMemoryAdStore).modules)
        } finally {
            Storyteller.modules = emptyList()
        }
    }

    @Test
    fun aStoryShowsAnAdPageFromTheAdsApi() {
        adsBetweenPagesFrom("storyteller")
        val page = openStoryUntilAnAdPage()
        assertEquals("Stand-in Shop", page.advertiserName)
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/ads/stories") })
    }
}
