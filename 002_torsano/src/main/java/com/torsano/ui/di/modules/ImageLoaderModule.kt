/*
 * Configures Coil's ImageLoader. The caller supplies the memory cache, disk cache and an OkHttp
 * builder; the builder is turned into a client, and the result is a loader that decodes to
 * software RGB_565 bitmaps and runs every request through an InFlightRequestInterceptor.
 */
package com.torsano.ui.di.modules

import android.content.Context
import android.graphics.Bitmap
import coil.ComponentRegistry
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.torsano.ui.common.InFlightRequestInterceptor
import okhttp3.OkHttpClient

object ImageLoaderModule {
    /**
     * The provide functions return their arguments unchanged; Coil calls the lambdas that wrap
     * them lazily, when it first needs each dependency.
     */
    @JvmStatic
    fun provideMemoryCache(
        memoryCache: MemoryCache
    ): MemoryCache {
        return memoryCache
    }

    @JvmStatic
    fun provideDiskCache(
        diskCache: DiskCache
    ): DiskCache {
        return diskCache
    }

    fun provideOkHttpClient(client: OkHttpClient): OkHttpClient = client

    @JvmStatic
    fun newImageLoader(
        context: Context,
        okHttpClientBuilder: OkHttpClient.Builder,
        memoryCache: MemoryCache,
        diskCache: DiskCache,
    ): ImageLoader {
        // The client is built once here, so the okHttpClient lambda hands Coil this same instance
        // instead of building a new client from the builder.
        val client = okHttpClientBuilder.build()
        // Disabling hardware bitmaps keeps pixels in ordinary memory, where software canvases can
        // read them. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1080x1920 image
        // takes about 4.1 MB instead of 8.3 MB, at the cost of alpha and some colour precision.
        val imageLoaderBuilder =
            ImageLoader.Builder(context)
                .memoryCache { provideMemoryCache(memoryCache) }
                .diskCache { provideDiskCache(diskCache) }
                .allowHardware(false)
                .allowRgb565(true)
                .okHttpClient { provideOkHttpClient(client) }
                .bitmapConfig(Bitmap.Config.RGB_565)
        val componentBuilder =
            ComponentRegistry.Builder()
                .run {
                    // Registers the interceptor in Coil's chain; the same registry is attached to
                    // the loader below.
                    add(InFlightRequestInterceptor())
                }
        val components = componentBuilder.build()
        val imageLoader =
            imageLoaderBuilder.apply {
                components(components)
            }.build()
        return imageLoader
    }
}
