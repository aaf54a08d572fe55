/*
 * Wraps the plain HTTP source factory so that every source it makes registers with the
 * PriorityTaskManager at priority -4000.
 */
package com.torsano.ui.di.modules

import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.PriorityDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

class PriorityDataSourceFactory(
  private val defaultHttpDataSourceFactoryProvider: Provider<DefaultHttpDataSource.Factory>,
  private val priorityTaskManagerProvider: Provider<PriorityTaskManager>
) : Factory<PriorityDataSource.Factory> {
  override fun `get`(): PriorityDataSource.Factory {
    val defaultHttpDataSourceFactory = defaultHttpDataSourceFactoryProvider.`get`()
    val priorityTaskManager = priorityTaskManagerProvider.`get`()
    // In media3, such a source checks the task manager before opening and reading, and throws when
    // a task with a higher priority is registered, so these loads give way to higher-priority
    // work.
    return Preconditions.checkNotNullFromProvides(
      PriorityDataSource.Factory(defaultHttpDataSourceFactory, priorityTaskManager, -4000)
    )
  }
}
