/*
 * Holds the StorageSource dependency; the clip subtitle preference is written through
 * preferenceStore.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle

import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore

class SubtitleSettingsUseCase(private val preferenceService: StorageSource)  {
    internal val preferenceStore: StorytellerPreferenceStore get() = preferenceService as StorytellerPreferenceStore
}
