/*
 * Builds the plain HTTP media data source factory, the type that the priority and video-cache
 * factories take as their upstream. Its user agent comes from media3's Util.getUserAgent, using
 * the context and a fixed name.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions

class DefaultHttpDataSourceFactory(
  private val contextProvider: Factory<Context>
) : Factory<DefaultHttpDataSource.Factory> {
  override fun `get`(): DefaultHttpDataSource.Factory {
    val context = contextProvider.`get`()
    val factory = DefaultHttpDataSource.Factory()
      .setUserAgent(Util.getUserAgent(context, "ExampleSDK"))
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
