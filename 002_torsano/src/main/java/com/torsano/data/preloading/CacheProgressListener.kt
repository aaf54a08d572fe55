/*
 * Tracks cache-writer progress for one URI, emitting a finished event once and, near completion,
 * letting the task manager proceed.
 */
package com.torsano.data.preloading

import android.net.Uri
import androidx.media3.datasource.cache.CacheWriter
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class CacheProgressListener(
    val service: VideoPreloadServiceImpl,
    val uri: Uri,
    val proceedEnabled: Boolean,
    val isAdVideo: Boolean,
) : CacheWriter.ProgressListener {
    /**
     * onCachingDone sets this once, so the finished event and log fire at most once even across
     * threads.
     */
    val finished = AtomicBoolean(false)

    @Volatile var bytesCached = 0L
    var proceedRequested = false

    fun onCachingDone() {
        if (!finished.compareAndSet(false, true)) return
        val suffix = if (isAdVideo) " ad" else ""
        service.coroutineScope.launch { service.events.emit(CachingFinished(uri, )) }
        service.loggingService.debug("caching$suffix video Done $uri ", "VideoPreloadService")
    }

    /**
     * The latest total is stored before the length checks, so it is kept even when the length is
     * unknown.
     */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        this.bytesCached = bytesCached
        when {
            // length not known
            requestLength == -1L -> return
            // Reached when all requested bytes are cached, including a zero-length request with
            // nothing cached.
            requestLength <= bytesCached -> onCachingDone()
            requestLength > 0L && proceedEnabled && !proceedRequested -> {
                // For example, 900 of 1000 bytes gives 0.9, which meets the threshold;
                // proceedRequested keeps this from firing again.
                val progress = bytesCached * 1.0 / (requestLength.toDouble())
                if (progress >= 0.9) {
                    proceedRequested = true
                    service.taskManager.proceed(-4000)
                    service.coroutineScope.launch {
                        service.events.emit(CachingProgress(uri, requestLength, bytesCached))
                    }
                    service.loggingService.debug("caching proceed next $uri ", "VideoPreloadService")
                }
            }
        }
    }
}
