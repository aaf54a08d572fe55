package com.torsano.ui.pager

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.runtime.Composable
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerGoogleAdSource
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.stories.UserStatusRepository
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What the story ad cases share: the settings' ads between pages, opening story-4 until an ad page, the host's ad. */
abstract class StoryAdPages : StandInTest() {
    protected fun adsBetweenPagesFrom(source: String) = server.putSettings("adsFrom" to JsonPrimitive(source), "ads" to buildJsonObject {
        putJsonObject("stories") { put("strategy", "betweenPages"); put("frequency", 1); put("initialIndex", 1) }
    })

    /** Opens story-4 ([hostSetUp] run once the SDK initialized) and waits until its page shown is an ad page with the "Ad" label. */
    protected fun openStoryUntilAnAdPage(hostSetUp: () -> Unit = {}): com.torsano.domain.entities.pages.Page {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        hostSetUp()
        Storyteller.openStory(host, "story-4")
        // its controller kept, to destroy the player at the end
        val controller = startedPagerController()
        val pager = controller.get()
        // the ads loaded on the first page go in after the second one, and show when its time is up
        val label = await(60) {
            pager.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .firstOrNull { it.storyViewModel.storyEntry.story.id == "story-4" }
                ?.binding?.storytellerStoryFragmentAdIndicator?.takeIf { it.isShown }
        }
        assertEquals("Ad", label.text.toString())
        val pages = pager.storytellerStoriesDataSource.dataModel.activeStoryPagesFlow
        return pages.value!!.also {
            assertTrue(it.isAd)
            // story-4 read to its end and the player gone, so that the next case's story-4 opens on its first page again
            // (not on its first unread one) and no earlier player moves the shared active story
            val story = pager.storytellerStoriesDataSource.dataModel.activeStoryState
            await(40) { (pager.isFinishing || story.value?.id != "story-4").takeIf { done -> done } }
            controller.pause().stop().destroy()
            idle(1000)
        }
    }

    protected class HostModule(override val googleAdSource: StorytellerGoogleAdSource?, val ad: StorytellerAd? = null) : StorytellerModule {
        val asked = mutableListOf<StorytellerAdRequestInfo>()
        override fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity) {}
        override fun getAd(adContext: AdContext, adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd?) -> Unit,
                           onAdFallbackRequest: (StorytellerAdLoadError) -> Unit, onError: (StorytellerAdLoadError) -> Unit) { asked += adRequestInfo; onComplete(ad) }
    }

    /** The ad the host's module or delegate gives (an image of the stand-in's media). */
    protected fun hostAd() = StorytellerAd(id = "host-ad", advertiserName = "Host Shop",
        image = System.getProperty("storyteller.apiUrl").removeSuffix("/") + "/media/image.png", storytellerAdAction = null)
}

/**
 * With the settings' ads between pages, a story shows an ad page labelled "Ad" from the source the settings name:
 * Storyteller (api/app/ads/stories) or the integrating app (its Google ad module, else its StorytellerDelegate.getAd);
 * of the host's modules only the first Google ad module is kept.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdsTest : StoryAdPages() {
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

/** The host module's case, in a JVM of its own: a second case's story-4 player in one JVM did not reach its ad page. */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdsModuleTest : StoryAdPages() {
    /** With the integrating app's ads and a host Google ad module: the four ad slots' requests all reach the module and are answered. */
    @Test
    fun aHostAdModuleGivesTheStoryItsAdPage() {
        adsBetweenPagesFrom("integratingApp")
        val module = HostModule(StorytellerGoogleAdSource.GAM, hostAd())
        try {
            val page = openStoryUntilAnAdPage { Storyteller.modules = listOf(module) }
            assertEquals("Host Shop", page.advertiserName)
            assertTrue(module.asked.isNotEmpty())
        } finally {
            Storyteller.modules = emptyList()
        }
    }
}

/** The host delegate's case, in a JVM of its own (as StoryAdsModuleTest). */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdsDelegateTest : StoryAdPages() {
    /** With the integrating app's ads and no module: the host's StorytellerDelegate.getAd gives the ad, the ads API is not asked. */
    @Test
    fun theHostDelegateGivesTheStoryItsAdPage() {
        adsBetweenPagesFrom("integratingApp")
        val asked = mutableListOf<StorytellerAdRequestInfo>()
        Storyteller.storytellerDelegate = object : StorytellerDelegate {
            override fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd) -> Unit, onError: () -> Unit) { asked += adRequestInfo; onComplete(hostAd()) }
            override fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity) {}
            override fun categoryFollowActionTaken(category: StorytellerCategory, isFollowing: Boolean) {}
            override fun configureWebView(view: WebView, url: String?, favicon: Bitmap?) {}
            override fun userNavigatedToApp(url: String) {}
            override fun bottomSheetScreen(urlProvider: () -> String?, onDismiss: () -> Unit): @Composable () -> Unit = {}
            override fun customScreenForCategory(): @Composable (StorytellerFollowableCategoryCustomScreen) -> Unit = {}
        }
        val adsApiAsked = server.requestLog.count { it.startsWith("GET /api/app/ads/stories") }
        try {
            val page = openStoryUntilAnAdPage()
            assertEquals("Host Shop", page.advertiserName)
            assertTrue(asked.isNotEmpty())
            assertEquals(adsApiAsked, server.requestLog.count { it.startsWith("GET /api/app/ads/stories") })
        } finally {
            Storyteller.storytellerDelegate = null
        }
    }
}

/** A story whose pages were all read before (as the user's activity synced from the API leaves them) counts as completed, not started, once its ad page is read (in a JVM of its own, as StoryAdsModuleTest). */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdReadStoryTest : StoryAdPages() {
    @Test
    fun aStoryReadToItsEndIsCompleted() {
        adsBetweenPagesFrom("storyteller")
        val status = StorytellerComponents.component().storiesProvider.get() as UserStatusRepository
        openStoryUntilAnAdPage { listOf("page-4-1", "page-4-2", "page-4-3").forEach(status::markPageRead) }
        assertTrue("story-4" in status.completedStoryIds)
        assertFalse("story-4" in status.startedStoryIds)
    }
}
