/*
 * Supplies a CardExoPlayerFactoryImpl built from the app context and the cache-backed data source
 * factory, so its players read media through that cache. Each get() builds a new factory from
 * fresh provider values.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.datasource.cache.CacheDataSource
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactoryImpl
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

internal class CardExoPlayerFactoryProvider(
  private val contextProvider: Factory<Context>,
  private val playbackDataSourceProvider: Provider<CacheDataSource.Factory>
) : Factory<CardExoPlayerFactory> {
  override fun `get`(): CardExoPlayerFactory {
    val context = contextProvider.`get`()
    val playbackDataSource = playbackDataSourceProvider.`get`()
    return Preconditions.checkNotNullFromProvides(
      CardExoPlayerFactoryImpl(context, playbackDataSource)
    )
  }
}
