/*
 * Creates the on-disk video cache in a folder under the app's cache directory, indexed through a
 * StandaloneDatabaseProvider and trimmed by least-recently-used eviction.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File

class SimpleCacheFactory(private val contextProvider: Factory<Context>) : Factory<SimpleCache> {
    override fun `get`(): SimpleCache {
        val context = contextProvider.`get`()
        // Eviction starts past 314572800 bytes, which is 300 × 1024 × 1024. media3 lets only one
        // SimpleCache use a folder at a time, and each get() makes a new one, so a second call in
        // the same process fails unless the first cache was released.
        return Preconditions.checkNotNullFromProvides(
            SimpleCache(
                File(context.cacheDir, "storyteller_video_cache"),
                // 300 MB
                LeastRecentlyUsedCacheEvictor(314572800L),
                StandaloneDatabaseProvider(context)
            )
        )
    }
}
