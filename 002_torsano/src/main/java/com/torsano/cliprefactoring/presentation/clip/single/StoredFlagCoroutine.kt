/*
 * Loads subtitles according to the stored clip-subtitle preference.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.data.storage.StorytellerPreferenceStore

private suspend fun SingleClipViewModel.StoredFlagCoroutine() {
    loadSubtitles((this.subtitleGlobalEnabledUseCase.storage as StorytellerPreferenceStore).isClipSubtitleEnabled())
}
