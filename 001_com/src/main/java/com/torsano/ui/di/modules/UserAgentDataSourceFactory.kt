/*
 * Supplies the plain HTTP data source factory for media, tagging every request with a user agent
 * that Util.getUserAgent builds from the context and the fixed name given.
 */
package com.torsano.ui.di.modules

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions

public class UserAgentDataSourceFactory(
  public val contextProvider: Factory<Context>
) : Factory<DefaultHttpDataSource.Factory> {
  public override fun `get`(): DefaultHttpDataSource.Factory {
    val context = contextProvider.get()
    val factory = DefaultHttpDataSource.Factory()
        .setUserAgent(Util.getUserAgent(context, "MediaPlayerSDK"))
    // The cache and priority factories in this package take a DefaultHttpDataSource.Factory as
    // their upstream.
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
