/*
 * Keeps the clip subtitle enabled state in a private flow. The StorageSource passed in must be a
 * StorytellerPreferenceStore, or construction fails on the cast.
 */
package com.torsano.domain.usecases.clip

import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow

class ClipStateUseCase(
    preferenceService: StorageSource,
) {
    // Seeded once with the stored clip subtitle preference
    private val _state = MutableStateFlow((preferenceService as StorytellerPreferenceStore).isClipSubtitleEnabled())
}
