/*
 * Loads subtitles according to the stored clip-subtitle preference.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.data.storage.StorytellerPreferenceStore

internal suspend fun SingleClipViewModel.StoredFlagCoroutine() {
    loadSubtitles(this.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled())
}
