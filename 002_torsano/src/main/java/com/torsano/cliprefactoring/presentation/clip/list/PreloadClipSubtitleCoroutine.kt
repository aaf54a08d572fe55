/*
 * Preloads a clip's subtitles through the subtitle use case, logging any failure as a warning
 * instead of passing it on.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal suspend fun ClipListViewModel.preloadClipSubtitle(url: String) {
    runCatching {
        subtitleGetUseCase(url)
    }.onFailure { error ->
        loggingService.logW(
            "Failed to preload clip subtitle: $url",
            error,
            "ClipListViewModel"
        )
    }
}
