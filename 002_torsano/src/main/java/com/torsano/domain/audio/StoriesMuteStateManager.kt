package com.torsano.domain.audio

import com.torsano.data.storage.StorageSource

/**
 * Manages the mute state specifically for the Stories context.
 */
class StoriesMuteStateManager(preferenceService: StorageSource) : MuteStateManager(preferenceService)
