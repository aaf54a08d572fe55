/*
 * Preloads a prioritized first clip in full, then the remaining clips in list order, passing each
 * prepared preload to onCacheJobEnded.
 */
package com.torsano.data.preloading

internal suspend fun preloadSequence(
    firstUri: String?,
    uris: List<String>,
    firstService: VideoPreloadServiceImpl,
    clipItem: PreloadingPort,
) {
    suspend fun preload(url: String?, portion: PreloadPortion, usePriority: Boolean) {
        url?.let {
            val prepared = firstService.preloadVideo(
                it,
                clipItem,
                false,
                portion,
                usePriority,
            )
            // A null result from preloadVideo skips the end callback.
            prepared?.let { firstService.onCacheJobEnded(it) }
        }
    }

    // 1. Preload first priority video
    preload(firstUri, PreloadPortion.FULL, true)

    // 2. Preload the remaining clips
    uris.forEachIndexed { index, url ->
        val portion = if (index == 0) PreloadPortion.LOTS else PreloadPortion.LITTLE
        preload(url, portion, false)
    }
}
