package com.torsano.domain.audio

import com.torsano.data.storage.StorageSource

/**
 * Manages the mute state specifically for the Clips context.
 */
class ClipMuteStateManager(preferenceService: StorageSource) : MuteStateManager(preferenceService)
