/*
 * Creates the OkHttp response cache under the app cache directory with a limit of 31457280 bytes,
 * which is 30 × 1024 × 1024, or 30 MiB.
 */
package com.torsano.ui.di.modules

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.Cache
import java.io.File

public class NetCacheFactory(
  public val contextProvider: Factory<Context>
) : Factory<Cache> {
  public override fun `get`(): Cache {
    val context = contextProvider.get()
    val file = File(context.cacheDir, "storyteller_net_cache")
    // Starts every new cache from an empty directory
    if (file.exists()) {
      // Because this runs on every get(), responses stored by an earlier run are never reused.
      file.deleteRecursively()
    }
    return Preconditions.checkNotNullFromProvides(Cache(file, 31457280L))
  }
}
