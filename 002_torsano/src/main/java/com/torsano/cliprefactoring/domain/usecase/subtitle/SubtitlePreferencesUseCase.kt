/*
 * Holds a StorageSource dependency and declares no members.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle

import com.torsano.data.storage.StorageSource

class SubtitlePreferencesUseCase(private val preferenceService: StorageSource)  {

}
