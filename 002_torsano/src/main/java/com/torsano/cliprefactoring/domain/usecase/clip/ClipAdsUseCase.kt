/*
 * Loads one ad to show between clips, picking the source from freshly loaded settings. Ads are
 * allowed only when the between-clips configuration is absent or BetweenClips. Within that, the ad
 * source picks the path. Storyteller fetches directly from the ads repository. Gam with known ad
 * units launches a ClipAdFetchCoroutine and suspends until it resumes the continuation. Gam
 * without ad units asks the host delegate. GAM fetches share the repository's adsJob, so
 * each new fetch replaces the one before it. Every other case returns null.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.providers.RepositoryHolder
import com.torsano.data.ads.AdFetchFailureHandler
import com.torsano.data.ads.AdResponseContinuation
import com.torsano.data.ads.ClipAdFetchCoroutine
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.ads.JobCancelHandler
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.ClipAdsConfiguration
import com.torsano.domain.usecases.data.GamProviderUseCase
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch

internal class ClipAdsUseCase(
    private val adsProvider: RepositoryHolder,
    private val settingsRepository: SettingsPort,
    private val shouldUseGamRepositoryForAdsUseCase: GamProviderUseCase
) {


    /**
     * Returns whatever the chosen source produces, or null. When nextItem is null, its categories
     * count as an empty list.
     */
    suspend fun loadAds(
        currentItem: ClipModel,
        nextItem: ClipModel?,
        clipsAdRequestContext: ClipsAdRequestContext
    ): Any? {
        // Settings are read on every call, so a change to the configuration or ad source applies
        // from the next request on.
        val settings = settingsRepository.loadSettings()
        val clipAds = settings.adConfig.clipsConfig
        // A missing configuration does not block ads between clips.
        if (clipAds == null || clipAds is ClipAdsConfiguration.BetweenClips) {
            return when (settings.adSource) {
                // The request carries the collection, the next item's categories, the current
                // item's categories and id, and the ad index converted by toDurationIndex.
                AdSource.Storyteller -> adsProvider.repository.fetchClipsAds(
                    StorytellerAdRequestInfo.ClipsAdRequestInfo(
                        clipsAdRequestContext.adRequestInfo.collection,
                        nextItem?.categories ?: listOf(),
                        StorytellerAdRequestInfo.ItemInfo(currentItem.categories, currentItem.id),
                        currentItem.adIndex ?: 0
                    )
                )
                AdSource.IntegratingApp -> {
                    val gamAdUnits =
                        (shouldUseGamRepositoryForAdsUseCase.gamRepositoryProvider as InMemoryAdStore).modules
                    // Ad units are checked through the GamProviderUseCase. A null or empty list
                    // sends the request to the host delegate instead of GAM.
                    if (gamAdUnits != null && gamAdUnits.isNotEmpty()) {
                        val repository = adsProvider.repository
                        // The caller stays suspended until ClipAdFetchCoroutine, which holds the
                        // continuation, resumes it. The value it resumes with becomes the result.
                        suspendCancellableCoroutine<Ad?> { continuation ->
                            val adUnits = (repository.modulesProvider as InMemoryAdStore).modules
                            // If the ads repository's own GAM ad units are null, the call resumes
                            // with null so the caller does not wait.
                            if (adUnits == null) {
                                // The isActive guard skips the resume once the continuation is
                                // already cancelled or completed.
                                if (continuation.isActive) {
                                    continuation.resume(null)
                                }
                            } else {
                                val requestInfo = clipsAdRequestContext.adRequestInfo
                                // The fetch runs in the repository's scope rather than the
                                // caller's. It is therefore tied to the caller only through the
                                // cancellation handler below.
                                val job = repository.adsRequestScope.launch {
                                    ClipAdFetchCoroutine(
                                        repository,
                                        requestInfo,
                                        clipsAdRequestContext,
                                        adUnits,
                                        continuation,
                                    ).fetch()
                                }
                                // Only the latest ad request stays active.
                                repository.adsJob?.cancel()
                                // Recorded so that the next GAM request can cancel this job.
                                repository.adsJob = job
                                // If the suspended caller is cancelled, the launched job is handed
                                // to JobCancelHandler.
                                continuation.invokeOnCancellation(JobCancelHandler(job))
                            }
                        }
                    } else {
                        // Built the same way as the Storyteller-source request.
                        val adRequestInfo = StorytellerAdRequestInfo.ClipsAdRequestInfo(
                            clipsAdRequestContext.adRequestInfo.collection,
                            nextItem?.categories ?: listOf(),
                            StorytellerAdRequestInfo.ItemInfo(
                                currentItem.categories,
                                currentItem.id
                            ),
                            currentItem.adIndex ?: 0,
                        )
                        // If no delegate is set, getAd is not called and the continuation is
                        // resumed with null, so the caller does not wait.
                        val repository = adsProvider.repository
                        // The ad is supplied by the host app's delegate.
                        suspendCancellableCoroutine<Ad?> { continuation ->
                            val delegate = Storyteller.storytellerDelegate
                            if (delegate == null) {
                                continuation.resume(null)
                            } else {
                                delegate.getAd(
                                    adRequestInfo,
                                    AdResponseContinuation(continuation, repository, adRequestInfo),
                                    AdFetchFailureHandler(repository, continuation)
                                )
                            }
                        }
                    }
                }
                else -> null
            }
        } else {
            // Any other between-clips configuration disables ads, whatever the ad source.
            return null;
        }
    }
}
