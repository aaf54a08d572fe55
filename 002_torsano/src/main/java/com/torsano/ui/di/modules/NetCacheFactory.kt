/*
 * Dagger factory that creates OkHttp's HTTP response cache in a fixed subdirectory of the app's
 * cache directory. The directory is wiped before each cache is created.
 */
package com.torsano.ui.di.modules

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File
import okhttp3.Cache

class NetCacheFactory(
    private val parameter: Factory<*>
) : Factory<Cache> {
    override fun get(): Cache {
        val context = parameter.get() as Context
        val cacheDirectory = File(context.cacheDir, "storyteller_net_cache")
        // Any existing network cache contents are discarded before the cache is created
        if (cacheDirectory.exists()) {
            cacheDirectory.deleteRecursively()
        }
        // 30 MiB is 30 × 1,048,576 = 31,457,280 bytes; this fits in an Int and is widened to the
        // Long that Cache takes.
        val cacheSize = 30 * 1024 * 1024
        val cache = Cache(cacheDirectory, cacheSize.toLong())
        return Preconditions.checkNotNullFromProvides(cache)
    }
}
