package com.torsano.data.storage

// Persists the clip view statuses kept by the clip cache.
internal interface ClipLocalStatusStoreService {
    fun setClipLocalStatusStore(value: ClipLocalStatusStore)
}
