/*
 * Gathers preload URLs in two stages that append to the same pair of lists. Page 0 of the feed is
 * fetched and awaited first; after that, each requested clip ID is fetched concurrently in the
 * given scope. The handle is called once, after every fetch has finished.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.StorytellerClipPreloadHandle
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.common.result.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Preloads the clips of the feed [feedId] together with [clipIds].
 *
 * The video URLs and playcard URLs of all clips are collected into separate lists
 * and handed to [preloadHandle] together.
 *
 * Each clip ID is fetched in its own coroutine. A clip whose fetch fails is skipped;
 * successfully fetched clips are still preloaded.
 */
internal class PreloadClipsLambda(
    private val coordinator: ClipPreloadCoordinator,
    private val feedId: String,
    private val clipIds: List<String>,
    private val preloadHandle: StorytellerClipPreloadHandle,
    private val preloadVideo: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val videoUrls = mutableListOf<String>()
        val thumbnailUrls = mutableListOf<String>()

        // A failed feed fetch adds nothing but does not stop the per-clip stage.
        coordinator.clipFeedUpdateUseCase(clipKey = ClipKey(feedId, ClipKey.Type.Default))
            .getOrNull()
            ?.clips
            ?.forEach { clip ->
                videoUrls += clip.url
                thumbnailUrls += clip.playcardUrl
            }

        // awaitAll makes sure every fetch has finished before the lists are handed on.
        clipIds.map { clipId ->
            scope.async {
                val clip = coordinator.clipGetSingleClipUseCase.repository.fetchClip(clipId).getOrNull()
                clip?.let {
                    videoUrls.add(it.url)
                    thumbnailUrls.add(it.playcardUrl)
                }
            }
        }.awaitAll()

        // The two lists always grow together, so the handle is skipped only when no clip was found
        // at all. A clip that appears both in the feed and in clipIds contributes its URLs twice.
        if (videoUrls.isNotEmpty() || thumbnailUrls.isNotEmpty()) {
            preloadHandle.preload(videoUrls, thumbnailUrls, preloadVideo)
        }
    }
}
