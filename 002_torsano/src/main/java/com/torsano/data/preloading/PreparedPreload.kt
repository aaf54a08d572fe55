/*
 * Bundles a prepared preload with its port, progress listener, priority and ad flags.
 */
package com.torsano.data.preloading

internal data class PreparedPreload(
    val preFetcher: PreloadingPort,
    val activePreload: ActivePreload,
    val progressListener: CacheProgressListener,
    val usePriorityTaskManager: Boolean,
    val isAdVideo: Boolean,

    )
