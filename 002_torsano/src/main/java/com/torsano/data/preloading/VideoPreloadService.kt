package com.torsano.data.preloading

/**
 * Caches video byte ranges ahead of playback for preloading ports; VideoPreloadServiceImpl is the
 * implementation.
 */
internal interface VideoPreloadService {
    fun preloadVideo(
        videoUrlString: String,
        preFetcher: PreloadingPort,
        isAdVideo: Boolean,
        amount: PreloadPortion,
        atMaxPriority: Boolean
    ): PreparedPreload?

    fun onCacheJobEnded(preparedPreload: PreparedPreload)

    fun retainPreloads(preFetcher: PreloadingPort, preserveVideoUris: Set<String>)

    fun preloadUpcoming(
        validFirstVideoUrlString: String?,
        validSecondVideoUrlString: String?,
        upcomingVideoUris: ArrayList<String>,
        preFetcher: PreloadingPort
    )
}
