/*
 * Creates the card player factory, handing CardExoPlayerFactoryImpl the context and the bound
 * CacheDataSource.Factory, so card playback reads through the video cache with network fetches
 * only on misses.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactoryImpl
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class CardExoPlayerFactoryProvider(
  public val contextProvider: Factory<Context>,
  public val playbackDataSourceProvider: Provider<CacheDataSource.Factory>
) : Factory<CardExoPlayerFactory> {
  public override fun `get`(): CardExoPlayerFactory {
    val context = contextProvider.get()
    val playbackDataSource = playbackDataSourceProvider.get()
    // Each get() makes a new implementation, and a null result becomes an exception.
    return Preconditions.checkNotNullFromProvides(
        CardExoPlayerFactoryImpl(context, playbackDataSource))
  }
}
