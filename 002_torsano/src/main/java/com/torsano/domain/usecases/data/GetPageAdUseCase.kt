/*
 * Chooses and fetches the ad for one story page according to the configured ad source. For Google
 * Ad Manager with configured ad units, it builds a request and suspends until the GAM load
 * launched on StorytellerAdsManager resumes it. Without ad units, it falls back to the client ad
 * path. The Storyteller source delegates to StoryAdsUseCase, and any other source yields null.
 * Settings are reloaded on every call.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StorytellerAdsManager
import com.torsano.data.ads.GamAdUnitStore
import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class GetPageAdUseCase(
    private val settingsRepository: SettingsPort,
    private val getNoAdUseCase: GetNoAdUseCase,
    private val getClientPageAdUseCase: LoadPageAdUseCase,
    private val shouldRequestAdForPageUseCase: AdPlacementChecker,
    private val getStorytellerPageAdUseCase: StoryAdsUseCase,
    private val shouldUseGamRepositoryForAdsUseCase: GamProviderUseCase,
    private val getGamPageAdUseCase: StoryAdsAccessUseCase,
) {

    suspend fun getPageAd(story: Story, page: Page, index: Int, requestCategories: List<String>): StorytellerAdsConfiguration? {
        val storytellerSettings: Settings = (settingsRepository as SettingsRepository).loadSettings()
        return when (storytellerSettings.adSource) {
            // The GAM path runs only when the ad unit list is non-null and non-empty; a null or
            // empty list drops to the client ad branch below.
            AdNetworkSource.GOOGLE_AD_MANAGER -> if ((shouldUseGamRepositoryForAdsUseCase.adUnitStore as GamAdUnitStore).adUnits?.isNotEmpty() == true) {
                val gamGetPageAdRequestInfo = StorytellerAdRequestInfo.ItemInfo(story.categories, story.id)
                // This uses the same correlation as StoryAdsUseCase: the first distinct story
                // category whose externalId equals the first request category supplies the
                // placement code.
                val correlatedCategoryForGam =
                    gamGetPageAdRequestInfo.categories.distinct().find { category: StorytellerCategory -> category.externalId == requestCategories.firstOrNull() }
                val gamItemInfoWithAdData = StorytellerAdRequestInfo.StoriesAdRequestInfo(
                    correlatedCategoryForGam?.placementDto?.code ?: "",
                    requestCategories,
                    index,
                    gamGetPageAdRequestInfo,
                )
                val storytellerAdsManager = getGamPageAdUseCase.storyAdsRepository as StorytellerAdsManager
                // Resumed by the launched request, or with null when no GAM ad units are configured
                suspendCoroutine<StorytellerAdsConfiguration?> { continuation ->
                    storytellerAdsManager.requestedPageIds.add(page.id)
                    // Ad units are read again inside the suspension, after the page id was added
                    // to requestedPageIds, so this null check reflects the store at that moment.
                    val adUnits = (storytellerAdsManager.adUnitStore as GamAdUnitStore).adUnits
                    if (adUnits == null) {
                        continuation.resume(null)
                    } else {
                        // A fresh random id tags this request and is passed, with the
                        // continuation, into loadGamPageAd. The caller stays suspended until that
                        // continuation is resumed.
                        val requestId = UUID.randomUUID().toString()
                        val job = storytellerAdsManager.scope.launch {
                            storytellerAdsManager.loadGamPageAd(page, adUnits, continuation, gamItemInfoWithAdData, story, requestId)
                        }
                        // Only the latest GAM request stays active
                        storytellerAdsManager.gamAdJob?.cancel()
                        // The new job is launched before the previous gamAdJob is cancelled, then
                        // stored so the next call can cancel it in turn.
                        storytellerAdsManager.gamAdJob = job
                    }
                }
            } else {
                // The slot rule works like this: BetweenPages always requests;
                // BetweenStoriesAndPages requests only when shouldRequestAdForPage(page) is true;
                // any other configuration returns null whatever the checker says.
                val withinStoriesAndPages = storytellerSettings.ads.adConfig is StoryAdsConfiguration.BetweenStoriesAndPages
                val slotPageAdConfiguration: StoryAdsConfiguration = storytellerSettings.ads.adConfig

                if ((slotPageAdConfiguration is StoryAdsConfiguration.BetweenPages || shouldRequestAdForPageUseCase.shouldRequestAdForPage(page)) &&
                    (withinStoriesAndPages || slotPageAdConfiguration is StoryAdsConfiguration.BetweenPages)
                ) {
                    getClientPageAdUseCase.getClientPageAd(story, page, index, requestCategories)
                } else {
                    null
                }
            }

            // The same slot rule as the client path applies here, but the ad is requested from
            // StoryAdsUseCase.
            AdNetworkSource.STORYTELLER -> {
                val storytellerWithinStoriesAndPages = storytellerSettings.ads.adConfig is StoryAdsConfiguration.BetweenStoriesAndPages
                val storytellerSlotPageAdConfiguration: StoryAdsConfiguration = storytellerSettings.ads.adConfig

                if ((
                        storytellerSlotPageAdConfiguration is StoryAdsConfiguration.BetweenPages ||
                            shouldRequestAdForPageUseCase.shouldRequestAdForPage(page)
                        ) &&
                    (storytellerWithinStoriesAndPages || storytellerSlotPageAdConfiguration is StoryAdsConfiguration.BetweenPages)
                ) {
                    getStorytellerPageAdUseCase.requestAdForStory(story, page, index, requestCategories)
                } else {
                    null
                }
            }

            else -> null
        }
    }
}
