package com.torsano.data.preloading

/**
 * Image preloads tracked per preloading port; CoilPreloadCanceller is the implementation.
 */
interface ImagePreloadService {
    fun cancelRequests(prefetcher: PreloadingPort)
}
