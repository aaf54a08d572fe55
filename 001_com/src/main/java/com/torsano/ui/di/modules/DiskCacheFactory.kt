/*
 * Builds the Coil disk cache for images in a fixed subfolder of the app cache directory.
 */
package com.torsano.ui.di.modules

import android.content.Context
import coil.disk.DiskCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File

public class DiskCacheFactory(
  public val contextProvider: Factory<Context>
) : Factory<DiskCache> {
  public override fun `get`(): DiskCache {
    val context = contextProvider.get()
    // maxSizePercent takes a fraction, so 0.02 caps the cache at 2 percent of the disk space Coil
    // measures for that directory.
    return Preconditions.checkNotNullFromProvides(DiskCache.Builder()
        .directory(File(context.cacheDir, "storyteller_image_cache"))
        .maxSizePercent(0.02)
        .build())
  }
}
