/*
 * Preloads a clip's subtitles through the subtitle use case, logging any failure as a warning
 * instead of passing it on.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal suspend fun ClipListViewModel.preloadClipSubtitle(clipId: String) {
    runCatching {
        subtitleGetUseCase.loadSubtitles(clipId)
    }.onFailure { error ->
        loggingService.warn(
            message = "Failed to preload clip subtitle: $clipId",
            exception = error,
            logTag = "ClipListViewModel"
        )
    }
}
