/*
 * Builds Coil's in-memory image cache, sized by fraction: 0.25 lets it use a quarter of the memory
 * Coil treats as available to the app.
 */
package com.torsano.ui.di.modules

import android.content.Context
import coil.memory.MemoryCache
import dagger.internal.Factory
import dagger.internal.Preconditions

public class MemoryCacheFactory(
  public val contextProvider: Factory<Context>
) : Factory<MemoryCache> {
  public override fun `get`(): MemoryCache {
    val context = contextProvider.get()
    return Preconditions.checkNotNullFromProvides(MemoryCache.Builder(context)
        .maxSizePercent(0.25)
        .build())
  }
}
