/*
 * Loads settings on every call and routes a story's ad request. The integrating app's source uses
 * GAM when the provider's in-memory store already holds ad modules, and the between-stories loader
 * otherwise; the Storyteller source uses the request use case. The ad configuration gates every non-GAM request,
 * and null means no request was made.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StorytellerAdsManager
import com.torsano.data.fetchGamAd
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LoadAdsForStoryUseCase(
    private val settingsRepository: SettingsPort,
    private val getNoAdUseCase: GetNoAdUseCase,
    private val getAdsBetweenStoriesUseCase: LoadStoryAdUseCase,
    private val shouldRequestAdForStoryUseCase: StoryAdVisibilityChecker,
    private val getStorytellerAdsBetweenStoriesUseCase: StoryAdRequestUseCase,
    private val shouldUseGamRepositoryForAdsUseCase: GamProviderUseCase,
    private val getGamStoryAdUseCase: StoryAdsLookupUseCase,
) {
    suspend fun loadAdForStory(
        story: Story,
        nextPageId: Int,
        categories: List<String>,
    ): Any? {
        val settings = settingsRepository.loadSettings()
        val adConfig = settings.adConfig

        // Between-stories and between-pages configurations always allow a request. The combined
        // configuration allows one only while the story has an ad pending, and any other
        // configuration blocks it.
        fun canRequest() =
            when (adConfig.storiesConfig) {
                StoryAdsConfiguration.BetweenStories,
                is StoryAdsConfiguration.BetweenPages,
                -> true
                is StoryAdsConfiguration.BetweenStoriesAndPages -> shouldRequestAdForStoryUseCase.isStoryAdPending(story)
                else -> false
            }

        return when (settings.adSource) {
            // --- Integrating app's ads, served through GAM when GAM modules are available ---
            AdSource.IntegratingApp ->
                if ((shouldUseGamRepositoryForAdsUseCase.gamRepositoryProvider as InMemoryAdStore).modules?.isNotEmpty() == true) {
                    val itemInfo = StorytellerAdRequestInfo.ItemInfo(story.categories, story.id)
                    val firstCategory = categories.firstOrNull()
                    // Picks the placement of the story's first category whose externalId equals
                    // the first requested category. For example, requested ["news"] against story
                    // categories sports and news yields the news placement code. No match, or no
                    // requested categories, yields an empty string.
                    val placementCode =
                        itemInfo.categories
                            .distinct()
                            .firstOrNull { it.externalId == firstCategory }
                            ?.placementDto
                            ?.code ?: ""
                    val requestInfo =
                        StorytellerAdRequestInfo.StoriesAdRequestInfo(
                            placementCode,
                            categories,
                            nextPageId,
                            itemInfo,
                        )
                    // The cast throws ClassCastException when the repository is another
                    // implementation; this branch then relies on the manager's request ids, ad
                    // module store, scope and job.
                    val manager = getGamStoryAdUseCase.storyAdsRepository as StorytellerAdsManager
                    suspendCoroutine<Ad?> { continuation ->
                        manager.storyAdRequestIds.add(story.id)
                        val ads = (manager.modulesProvider as InMemoryAdStore).modules
                        if (ads == null) {
                            continuation.resume(null)
                        } else {
                            val requestId = UUID.randomUUID().toString()
                            // The caller's continuation goes to fetchGamAd, so the caller
                            // stays suspended until that launched job resumes it.
                            val job =
                                manager.adsRequestScope.launch {
                                    manager.fetchGamAd(story, ads, continuation, requestInfo, requestId)
                                }
                            // The latest GAM request; earlier ones run on to resume their callers.
                            manager.gamAdJob = job
                        }
                    }
                } else if (canRequest()) {
                    getAdsBetweenStoriesUseCase.loadStoryAds(
                        story,
                        nextPageId,
                        categories,
                    )
                } else {
                    null
                }

            // --- Storyteller ---
            AdSource.Storyteller -> if (canRequest()) getStorytellerAdsBetweenStoriesUseCase.requestAd(
                story,
                nextPageId,
                categories,
            ) else null

            else -> return null
        }
    }
}
