/*
 * Turns each visibility change in the clip list into side effects on the shared ClipListViewModel:
 * a between-clips ad request, playcard image prefetch, video preloading, CTA modal URLs and
 * collection impressions. Each step reads the current feed from uiState, and the ad and video
 * steps check view-model bookkeeping (adRequestSet, lastPreloadSnapshot) to avoid repeating work.
 * Slow work is launched as coroutines, so invoke returns without waiting for it.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.lifecycle.viewModelScope
import coil.request.ImageRequest
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.data.preloading.ExcludeCurrentUrl
import com.torsano.data.preloading.ExcludeFirstUrl
import com.torsano.data.preloading.IsPreloadableUrl
import com.torsano.data.preloading.PreloadJob
import com.torsano.data.preloading.VideoPreloaderImpl
import com.torsano.data.settings.SettingsRepositoryImpl
import com.torsano.domain.settings.entities.ClipAdsConfiguration
import com.torsano.ui.common.resolveImageUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ClipVisibilityHandler(
    private val viewModel: ClipListViewModel,
) : (ClipModel, ClipModel?) -> Unit {

    override fun invoke(
        clip: ClipModel,
        nextClip: ClipModel?,
    ) {
        // Each step returns early on its own, so a disabled setting or missing feed in one never
        // skips the others.
        requestForwardAdIfNeeded(clip, nextClip)
        prefetchThumbnails(clip)
        preloadAroundVisible(clip)
        syncCtaModal(clip)
        maybeFireCollectionImpressions(clip, nextClip)
    }

    private fun requestForwardAdIfNeeded(
        clip: ClipModel,
        nextClip: ClipModel?,
    ) {
        val between = (viewModel.settingsRef.value as SettingsRepositoryImpl).currentSettings().clipAds.betweenClips
        // Any betweenClips value other than BetweenClips disables ad requests, as does a counter
        // with no current tag.
        val interval = (between as? ClipAdsConfiguration.BetweenClips)?.frequency ?: return
        val tag = viewModel.adRequestCounter.current() ?: return
        if (!clip.shouldRequestAd(interval, tag)) return
        // A clip already in adRequestMap, or already in adRequestSet where add returns false,
        // launches no further AdPreloadJob.
        if (viewModel.adRequestMap.containsKey(clip.id)) return
        if (!viewModel.adRequestSet.add(clip.id)) return
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            AdPreloadJob(
                clip = clip,
                viewModel = viewModel,
                nextClip = nextClip,
                tag = tag,
            )
        }
    }

    private fun prefetchThumbnails(clip: ClipModel) {
        viewModel.uiState.value.feed?.clips?.let { allClips ->
            val centerIndex = allClips.indexOf(clip)
            if (centerIndex != -1) {
                // With centerIndex 2 and 20 clips, start is 0 and end is 8, and subList's
                // exclusive end covers indices 0 to 7.
                val prefetchStart = (centerIndex - PREFETCH_RADIUS).coerceAtLeast(0)
                val prefetchEnd = (centerIndex + PREFETCH_RADIUS + 1).coerceAtMost(allClips.size)
                allClips.subList(prefetchStart, prefetchEnd).forEach { c ->
                    val imagePrefetcher = viewModel.imagePrefetcher
                    val request = ImageRequest.Builder(imagePrefetcher.context)
                        .data(resolveImageUrl(c.playcardUrl))
                        .build()
                    imagePrefetcher.imageLoader.enqueue(request)
                }
            }
        }
    }

    private fun preloadAroundVisible(clip: ClipModel) {
        val allClips = viewModel.uiState.value.feed?.clips
            ?: return
        // Matched by id; a clip absent from the feed ends this step.
        val centerIndex = allClips
            .indexOfFirst { it.id == clip.id }
            .takeIf { it != -1 }
            ?: return
        // With centerIndex 4, clips from index 5 onward pass through ClipAdFilter and the first
        // PRELOAD_BUFFER_SIZE (3) are kept.
        val visibleClips = allClips
            .asSequence()
            .drop(centerIndex + 1)
            .filter(ClipAdFilter(viewModel))
            .take(PRELOAD_BUFFER_SIZE)
            .toList()
        val sequence = ClipPreloadWindow(
            clip = clip,
            clips = allClips,
            centerIndex = centerIndex,
            upcoming = visibleClips,
        )
        // Only clips before the current one are scanned, and the last non-null URL from
        // PreRollUrlSelector wins.
        val preRollUrl = sequence.clips
            .asSequence()
            .take(sequence.centerIndex)
            .mapNotNull(PreRollUrlSelector(viewModel))
            .lastOrNull()
        val currentClipUrl = ClipListViewModel.videoUrlOf(sequence.clip)
        val visibleUrls = sequence.upcoming.mapNotNull { ClipListViewModel.videoUrlOf(it) }
        val tag = ClipPreloadSnapshot(preRollUrl, currentClipUrl, visibleUrls)
        // Video preloading is only re-issued when the surrounding URLs changed.
        if (viewModel.lastPreloadSnapshot != tag) {
            // Stored before launching, so a later call with identical URLs skips preloading.
            viewModel.lastPreloadSnapshot = tag
            val preloader = viewModel.imagePrefetcher.videoPreloader as VideoPreloaderImpl
            // Blank URLs count as absent, so they are neither retained nor preloaded.
            val preRoll = preRollUrl?.takeUnless { it.isBlank() }
            val current = currentClipUrl?.takeUnless { it.isBlank() }
            val upcoming = visibleUrls
                .asSequence()
                .filter(IsPreloadableUrl)
                .filterNot(ExcludeCurrentUrl(current))
                .filterNot(ExcludeFirstUrl(preRoll))
                .toList()
            // retainUrls gets the pre-roll, current and upcoming URLs together before the new
            // PreloadJob starts on the preloader's own scope.
            preloader.retainUrls(viewModel, (listOfNotNull(preRoll, current) + upcoming).toSet())
            preloader.scope.launch {
                PreloadJob(current, upcoming, preloader, viewModel)
            }
        }
        (listOf(sequence.clip) + sequence.upcoming)
            .asSequence()
            .mapNotNull(ClipPrefetchUrlSelector)
            .filter(UnfetchedUrlFilter(viewModel))
            .forEach { url ->
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // This pass runs on every call, outside the snapshot check; UnfetchedUrlFilter
                    // picks which URLs of the current and upcoming clips each get their own IO
                    // coroutine.
                    UrlPrefetchJob(viewModel, url)
                }
            }
    }

    private fun syncCtaModal(clip: ClipModel) {
        val actions = listOfNotNull(clip.primaryAction) + clip.secondaryActions
        // Lazy: nothing runs until forEach, and each URL passes AddToPendingSet and reaches the
        // handler before the next action is mapped.
        val sequence = actions
            .asSequence()
            .mapNotNull(ModalUrlSelector(viewModel))
            .filter(AddToPendingSet(viewModel))
        val handler = viewModel.bottomSheetActionHandler
        sequence.forEach { url -> handler.handler.invoke(url) }
    }

    private fun maybeFireCollectionImpressions(
        clip: ClipModel,
        nextClip: ClipModel?,
    ) {
        if (!viewModel.bannerConfig.bottomBannerEnabled) return
        val feed = viewModel.uiState.value.feed ?: return
        // Counted among non-ad clips only: in a feed [A, ad, B], clip B gets index 1, and a clip
        // not found, such as an ad, falls back to 0.
        val humanClips = feed.clips.filter { !it.isAd }
        val rawIndex = humanClips.indexOfFirst { it.id == clip.id }
        val safeIndex = rawIndex.coerceAtLeast(0)
        val collectionCount = analyticsCollectionCount(feed)
        viewModel.viewModelScope.launch {
            AnalyticsJob(
                viewModel = viewModel,
                clip = clip,
                nextClip = nextClip,
                feed = feed,
                visibleIndex = safeIndex,
                collectionCount = collectionCount,
            )
        }
    }

    private companion object {
        const val PREFETCH_RADIUS = 5
        const val PRELOAD_BUFFER_SIZE = 3
    }
}
