/*
 * Flips the global clip subtitle setting: it reads the stored flag, writes its inverse, and
 * reloads subtitles for the new value; only when that reload reports the requested value does it
 * log captions enabled or disabled.
 */
package com.torsano.cliprefactoring.presentation.clip.single

internal suspend fun storageToggleTracker(
    viewModel: SingleClipViewModel,
) {
    val newValue = viewModel.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled().not()
    viewModel.subtitleGlobalSetUseCase.preferenceStore.setClipSubtitleEnabled(newValue)
    val result = viewModel.loadSubtitles(newValue)

    // If loadSubtitles returns anything other than the requested value, the stored setting stays
    // flipped but no analytics event is sent.
    if (result == newValue) {
        with(viewModel) {
            when {
                newValue -> clipAnalyticsManager.trackCaptionsEnabled(
                    clip,
                    clip.currentPosition,
                    clipKey.collection,
                    clipKey.type,
                    clipIndex,
                    searchInput,
                    clip.captionEnabled,
                    canPlayAudio(),
                    eventProperties?.mapValues { it.value.toString() }

                )

                else -> clipAnalyticsManager.trackCaptionsDisabled(
                    clip,
                    clip.currentPosition,
                    clipKey.collection,
                    clipKey.type,
                    clipIndex,
                    searchInput,
                    clip.captionEnabled,
                    canPlayAudio(),
                    eventProperties?.mapValues { it.value.toString() }
                )
            }
        }
    }


}
