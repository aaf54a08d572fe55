/*
 * Provides the ClipPlayerState as a new PlayerController given both a cache-backed data source
 * factory and a direct HTTP one, so the controller has a cached and an uncached path for loading
 * clips.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class PlayerFactory(
  public val contextProvider: Factory<Context>,
  public val playbackCacheDataSourceProvider: Provider<CacheDataSource.Factory>,
  public val playbackDefaultDataSourceProvider: Provider<DefaultHttpDataSource.Factory>
) : Factory<ClipPlayerState> {
  public override fun `get`(): ClipPlayerState {
    val context = contextProvider.get()
    val playbackCacheDataSource = playbackCacheDataSourceProvider.get()
    val playbackDefaultDataSource = playbackDefaultDataSourceProvider.get()
    // Each get() builds a separate controller with its own state.
    return Preconditions.checkNotNullFromProvides(
        PlayerController(context, playbackCacheDataSource, playbackDefaultDataSource))
  }
}
