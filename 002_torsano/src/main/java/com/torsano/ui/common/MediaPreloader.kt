/*
 * Starts Coil image loads through one shared ImageLoader in three ways: loading into a view,
 * background preloading tagged by PreloadingPort, and suspending bitmap fetches. Each preload
 * registers its Disposable with the CoilRequestWatcher under its tag. The preload's listener
 * callback later removes that Disposable through untrackDisposable.
 */
package com.torsano.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.widget.AppCompatImageView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.CircleCropTransformation
import com.torsano.data.preloading.ImagePreloadService
import com.torsano.data.preloading.PreloadingPort
import com.torsano.data.preloading.VideoPreloadService

internal class MediaPreloader(
    val context: Context,
    private val imagePreloadService: ImagePreloadService,
    internal val videoPreloadService: VideoPreloadService,
    private val coilRequestWatcher: CoilRequestWatcher,
    val loader: ImageLoader,
) {

    fun loadImage(
        image: AppCompatImageView,
        url: String?,
        callback: ImageRequest.Listener = NoOpImageRequestListener.INSTANCE,
        circle: Boolean = false,
    ) = loader.enqueue(
        ImageRequest.Builder(image.context)
            .data(url.toUri())
            .target(image)
            .apply {
                listener(callback)
                if (circle) {
                    transformations(CircleCropTransformation())
                }
            }
            .build()
    )

    private fun untrackDisposable(
        tag: PreloadingPort,
        disposable: Disposable,
    ) {
        // Locks the disposables map itself, so this removal does not race with other code that
        // locks the same map; a tag with no entry is ignored.
        synchronized(coilRequestWatcher.requestsByTag) {
            coilRequestWatcher.requestsByTag[tag]
                ?.remove(disposable)
        }
    }

    fun preloadImage(url: String, tag: PreloadingPort) {
        val disposableListener = DisposableListener { untrackDisposable(tag, it) }
        val request = ImageRequest.Builder(context)
            .data(url.toUri())
            .listener(disposableListener)
            .build()

        val disposable = loader.enqueue(request)
        // The listener is built before the Disposable exists, so it receives the Disposable only
        // after enqueue, and the request is then tracked under its tag.
        disposableListener.disposable = disposable
        coilRequestWatcher.track(tag, disposable)
    }

    fun cancelImageRequest(tag: PreloadingPort) = imagePreloadService.cancelRequests(tag)

    fun cancelVideoRequest(tag: PreloadingPort, preserveVideoUris: Set<String>) =
        videoPreloadService.retainPreloads(tag, preserveVideoUris)

    suspend fun fetchBitmap(url: String?, context: Context): Bitmap? {
        if (url.isNullOrBlank()) return null

        val request = ImageRequest.Builder(context)
            .data(url)
            .build()

        // Returns null for a blank URL, an error result, or a drawable that is not a
        // BitmapDrawable; unlike the other loads, the URL is passed as-is.
        return (loader.execute(request) as? SuccessResult)?.drawable?.let { (it as? BitmapDrawable)?.bitmap }
    }
}
