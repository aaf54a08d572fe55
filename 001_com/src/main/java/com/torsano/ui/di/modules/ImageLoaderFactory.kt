/*
 * Assembles the Coil ImageLoader from the memory and disk caches and an OkHttp client built
 * straight from a fresh shared builder, so image requests get its timeouts and response cache but
 * not the interceptors added for API calls, and registers Interceptor2 as the only extra
 * component.
 */
package com.torsano.ui.di.modules

import android.content.Context
import android.graphics.Bitmap
import coil.ComponentRegistry
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.torsano.ui.common.Interceptor2
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class ImageLoaderFactory(
  public val contextProvider: Factory<Context>,
  public val clientBuilderFactory: OkHttpClientBuilderFactory,
  public val memoryCacheProvider: Provider<MemoryCache>,
  public val diskCacheProvider: dagger.internal.Provider<DiskCache>
) : Factory<ImageLoader> {
  public override fun `get`(): ImageLoader {
    val context = contextProvider.get()
    val okHttpClientBuilder = clientBuilderFactory.get()
    val memoryCache = memoryCacheProvider.get()
    val diskCache = diskCacheProvider.get()
    val client = okHttpClientBuilder.build()
    // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080 × 1920 image takes
    // about 4.1 MB instead of 8.3 MB.
    val builder = ImageLoader.Builder(context)
        .memoryCache { memoryCache }
        .diskCache { diskCache }
        .allowHardware(false)
        .allowRgb565(true)
        .okHttpClient { client }
        .bitmapConfig(Bitmap.Config.RGB_565)
    val registry = ComponentRegistry.Builder()
    registry.add(Interceptor2())
    return Preconditions.checkNotNullFromProvides(builder.components(registry.build()).build())
  }
}
