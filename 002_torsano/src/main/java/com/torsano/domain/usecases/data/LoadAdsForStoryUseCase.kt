/*
 * Loads settings on every call and routes a story's ad request. The Storyteller source uses GAM
 * when the provider's in-memory store already holds ads, and the between-stories loader otherwise;
 * the AdMob source uses the request use case. The ad configuration gates every non-GAM request,
 * and null means no request was made.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.FetchGamAdLambda
import com.torsano.data.StorytellerAdsManager
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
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
            when (adConfig.configuration) {
                StoryAdsConfiguration.BetweenStories,
                is StoryAdsConfiguration.BetweenPages,
                -> true
                is StoryAdsConfiguration.BetweenStoriesAndPages -> shouldRequestAdForStoryUseCase.isStoryAdPending(story)
                else -> false
            }

        return when (settings.adSource) {
            // --- StorytellerAds, served through GAM when GAM ads are available ---
            StoryAdSource.STORYTELLER ->
                if ((shouldUseGamRepositoryForAdsUseCase.adStore as InMemoryAdStore).ads?.isNotEmpty() == true) {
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
                    // store, scope and job.
                    val manager = getGamStoryAdUseCase.storyAdsRepository as StorytellerAdsManager
                    suspendCoroutine { continuation ->
                        manager.storyAdRequestIds.add(story.id)
                        val ads = (manager.adStore as InMemoryAdStore).ads
                        if (ads == null) {
                            continuation.resume(null)
                        } else {
                            val requestId = UUID.randomUUID().toString()
                            // The caller's continuation goes to FetchGamAdLambda, so the caller
                            // stays suspended until that launched job resumes it.
                            val job =
                                manager.coroutineScope.launch(
                                    block = FetchGamAdLambda(manager, story, ads, continuation, requestInfo, requestId),
                                )
                            // Only the latest GAM request stays active
                            manager.gamAdJob?.cancel()
                            // The new job is launched before the old one is cancelled, so gamAdJob
                            // ends up holding the newest job.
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

            // --- Admob ---
            StoryAdSource.ADMOB -> if (canRequest()) getStorytellerAdsBetweenStoriesUseCase.requestAd(
                story,
                nextPageId,
                categories,
            ) else null

            else -> return null
        }
    }
}
