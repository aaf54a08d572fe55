/*
 * Keeps a StorageSource as its only dependency and declares no methods.
 */
package com.torsano.domain.usecases.subtitle

import com.torsano.data.storage.StorageSource

internal class SubtitleUseCases(
    private val preferenceService: StorageSource,
)
