/*
 * Wraps the HTTP data source factory so every source it creates works under the shared
 * PriorityTaskManager at the fixed priority -4000.
 */
package com.torsano.ui.di.modules

import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.PriorityDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class PriorityDataSourceFactory(
  public val defaultHttpDataSourceFactoryProvider: Provider<DefaultHttpDataSource.Factory>,
  public val priorityTaskManagerProvider: dagger.internal.Provider<PriorityTaskManager>
) : Factory<PriorityDataSource.Factory> {
  public override fun `get`(): PriorityDataSource.Factory {
    val defaultHttpDataSourceFactory = defaultHttpDataSourceFactoryProvider.get()
    val priorityTaskManager = priorityTaskManagerProvider.get()
    return Preconditions.checkNotNullFromProvides(
        PriorityDataSource.Factory(defaultHttpDataSourceFactory, priorityTaskManager, -4000))
  }
}
