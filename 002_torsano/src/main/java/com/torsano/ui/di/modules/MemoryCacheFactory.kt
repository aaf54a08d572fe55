/*
 * Builds the Coil in-memory image cache, capped at a quarter of the app's available memory.
 */
package com.torsano.ui.di.modules

import android.content.Context
import coil.memory.MemoryCache
import dagger.internal.Factory
import dagger.internal.Preconditions

class MemoryCacheFactory(
  private val contextProvider: Factory<Context>
) : Factory<MemoryCache> {
  override fun `get`(): MemoryCache {
    val context = contextProvider.`get`()
    // Each get() makes a separate cache, so only one instance should be shared.
    return Preconditions.checkNotNullFromProvides(
      MemoryCache.Builder(context).maxSizePercent(0.25).build()
    )
  }
}
