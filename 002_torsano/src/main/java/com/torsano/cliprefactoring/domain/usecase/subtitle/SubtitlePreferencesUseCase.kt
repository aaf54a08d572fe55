/*
 * Holds the StorageSource dependency; analytics read the clip subtitle preference through
 * preferenceStore.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle

import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore

class SubtitlePreferencesUseCase(private val preferenceService: StorageSource)  {
    internal val preferenceStore: StorytellerPreferenceStore get() = preferenceService as StorytellerPreferenceStore
}
