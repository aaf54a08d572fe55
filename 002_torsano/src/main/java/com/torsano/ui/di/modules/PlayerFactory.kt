/*
 * Builds the PlayerController as a PlayerManager. The manager gets the context and two media
 * source factories: a cache-backed one and a direct HTTP one, so it holds both a path through the
 * video cache and a path straight to the network. Each get() constructs a new manager.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

class PlayerFactory(
  private val contextProvider: Factory<Context>,
  private val playbackCacheDataSourceProvider: Provider<CacheDataSource.Factory>,
  private val playbackDefaultDataSourceProvider: Provider<DefaultHttpDataSource.Factory>
) : Factory<PlayerController> {
  override fun `get`(): PlayerController {
    val context = contextProvider.`get`()
    val playbackCacheDataSource = playbackCacheDataSourceProvider.`get`()
    val playbackDefaultDataSource = playbackDefaultDataSourceProvider.`get`()
    return Preconditions.checkNotNullFromProvides(
      PlayerManager(context, playbackCacheDataSource, playbackDefaultDataSource)
    )
  }
}
