/*
 * Dagger factory that builds Coil's image disk cache in a fixed subdirectory of the app's cache
 * directory. The cache is capped at 0.02, i.e. 2 percent, of the device's free disk space.
 */
package com.torsano.ui.di.modules

import android.content.Context
import coil.disk.DiskCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File

class DiskCacheFactory(
    private val parameter: Factory<*>
) : Factory<DiskCache> {
    override fun get(): DiskCache {
        val context = parameter.get() as Context
        return Preconditions.checkNotNullFromProvides(
            DiskCache.Builder()
                .directory(File(context.cacheDir, "storyteller_image_cache"))
                .maxSizePercent(0.02)
                .build()
        )
    }
}
