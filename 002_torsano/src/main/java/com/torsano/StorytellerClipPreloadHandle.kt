/*
 * Holds the preload work started for one clip collection so it can be cancelled as a unit. preload
 * enqueues playcard image loads and registers each request with the request watcher under this
 * handle (and, asked to, caches the videos under it). cancel marks the handle cancelled and asks both preload services to drop work keyed by
 * it. Both methods require the image service to also be a CoilPreloadCanceller.
 */
package com.torsano

import androidx.annotation.Keep
import androidx.annotation.MainThread
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.torsano.data.preloading.CoilPreloadCanceller
import com.torsano.data.preloading.ImagePreloadService
import com.torsano.data.preloading.PreloadingPort
import com.torsano.data.preloading.VideoPreloadService
import com.torsano.data.preloading.VideoPreloadServiceImpl
import com.torsano.data.preloading.preloadSequence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@Keep
public class StorytellerClipPreloadHandle internal constructor(
    private val videoPreloadService: VideoPreloadService,
    private val imagePreloadService: ImagePreloadService,
) : PreloadingPort {

    /**
     * Once set it never resets, and preload checks it first, so any call after cancel enqueues
     * nothing.
     */
    private val isCancelled = AtomicBoolean(false)

    @MainThread
    fun cancel() {
        isCancelled.set(true)

        videoPreloadService.retainPreloads(this, emptySet())
        @Suppress("UNCHECKED_CAST")
        (imagePreloadService as CoilPreloadCanceller).cancelRequests(this)
    }

    @MainThread

    internal fun preload(
        videoUrls: List<String>,
        playcardUrls: List<String>,
        preloadVideos: Boolean = false,
    ) {
        if (isCancelled.get()) return

        val imagePreloadService = this.imagePreloadService

        @Suppress("UNCHECKED_CAST")
        imagePreloadService as CoilPreloadCanceller

        // With preloadVideos the videos are cached too, off the main thread: the first in full, then the rest.
        if (preloadVideos) {
            val videoService = videoPreloadService as VideoPreloadServiceImpl
            videoService.coroutineScope.launch(Dispatchers.IO) {
                preloadSequence(videoUrls.firstOrNull(), videoUrls.drop(1), videoService, this@StorytellerClipPreloadHandle)
            }
        }

        playcardUrls.filter { it.isNotBlank() }.distinct().forEach { url ->
            val request = ImageRequest.Builder(imagePreloadService.context)
                .data(url)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build()

            val disposable = imagePreloadService.imageLoader.enqueue(request)
            // Tracking under this handle is what lets cancel find and dispose these requests
            // later.
            imagePreloadService.coilRequestWatcher.track(this, disposable)
        }
    }
}
