/*
 * Chooses and fetches the ad for one story page according to the configured ad source. For the
 * integrating app's source with GAM ad modules configured, it builds a request and suspends until
 * the GAM load launched on StorytellerAdsManager resumes it. Without modules, it falls back to the
 * client ad path. The Storyteller source delegates to StoryAdsUseCase, and any other source yields null.
 * Settings are reloaded on every call.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.GamAdLoader
import com.torsano.data.StorytellerAdsManager
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

internal class GetPageAdUseCase(
    private val settingsRepository: SettingsPort,
    private val getNoAdUseCase: GetNoAdUseCase,
    private val getClientPageAdUseCase: LoadPageAdUseCase,
    private val shouldRequestAdForPageUseCase: AdPlacementChecker,
    private val getStorytellerPageAdUseCase: StoryAdsUseCase,
    private val shouldUseGamRepositoryForAdsUseCase: GamProviderUseCase,
    private val getGamPageAdUseCase: StoryAdsAccessUseCase,
) {

    suspend fun getPageAd(story: Story, page: Page, index: Int, requestCategories: List<String>): Ad? {
        val storytellerSettings: Settings = (settingsRepository as SettingsRepository).loadSettings()
        return when (storytellerSettings.adSource) {
            // The GAM path runs only when the module list is non-null and non-empty; a null or
            // empty list drops to the client ad branch below.
            AdSource.IntegratingApp -> if ((shouldUseGamRepositoryForAdsUseCase.gamRepositoryProvider as InMemoryAdStore).modules?.isNotEmpty() == true) {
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
                // Resumed by the launched request, or with null when no GAM ad modules are configured
                suspendCoroutine<Ad?> { continuation ->
                    storytellerAdsManager.pageAdRequestIds.add(page.id)
                    // Modules are read again inside the suspension, after the page id was added
                    // to pageAdRequestIds, so this null check reflects the store at that moment.
                    val adUnits = (storytellerAdsManager.modulesProvider as InMemoryAdStore).modules
                    if (adUnits == null) {
                        continuation.resume(null)
                    } else {
                        // A fresh random id tags this request and is passed, with the
                        // continuation, into GamAdLoader. The caller stays suspended until that
                        // continuation is resumed.
                        val requestId = UUID.randomUUID().toString()
                        val job = storytellerAdsManager.adsRequestScope.launch {
                            GamAdLoader(storytellerAdsManager, page, adUnits, continuation, gamItemInfoWithAdData, story, requestId).load()
                        }
                        // The latest GAM request; earlier ones run on, since each holds a caller
                        // (the ad slots load side by side) that only its own request resumes.
                        storytellerAdsManager.gamAdJob = job
                    }
                }
            } else {
                // The slot rule works like this: BetweenPages always requests;
                // BetweenStoriesAndPages requests only when isBetweenPagesAdDue(page) is true;
                // any other configuration returns null whatever the checker says.
                val withinStoriesAndPages = storytellerSettings.adConfig.storiesConfig is StoryAdsConfiguration.BetweenStoriesAndPages
                val slotPageAdConfiguration: StoryAdsConfiguration? = storytellerSettings.adConfig.storiesConfig

                if ((slotPageAdConfiguration is StoryAdsConfiguration.BetweenPages || shouldRequestAdForPageUseCase.isBetweenPagesAdDue(page)) &&
                    (withinStoriesAndPages || slotPageAdConfiguration is StoryAdsConfiguration.BetweenPages)
                ) {
                    getClientPageAdUseCase.loadPageAds(story, page, index, requestCategories) as Ad?
                } else {
                    null
                }
            }

            // The same slot rule as the client path applies here, but the ad is requested from
            // StoryAdsUseCase.
            AdSource.Storyteller -> {
                val storytellerWithinStoriesAndPages = storytellerSettings.adConfig.storiesConfig is StoryAdsConfiguration.BetweenStoriesAndPages
                val storytellerSlotPageAdConfiguration: StoryAdsConfiguration? = storytellerSettings.adConfig.storiesConfig

                if ((
                        storytellerSlotPageAdConfiguration is StoryAdsConfiguration.BetweenPages ||
                            shouldRequestAdForPageUseCase.isBetweenPagesAdDue(page)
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
