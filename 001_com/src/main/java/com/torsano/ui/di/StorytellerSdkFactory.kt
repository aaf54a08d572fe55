/*
 * Supplies the DataSourceManager by wrapping a logging service, a builder and the main coroutine
 * scope in a new DataComponentFactory on every get() call.
 */
package com.torsano.ui.di

import com.torsano.data.DataComponentFactory
import com.torsano.data.DataSourceManager
import com.torsano.data.platform.LoggingService
import dagger.internal.Factory
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider

public class StorytellerSdkFactory(
  dataModule: DataModule,
  public val loggingServiceProvider: Provider<LoggingService>,
  public val componentBuilderProvider: DataSourceBuilderFactory,
  public val mainScopeProvider: dagger.internal.Provider<CoroutineScope>
) : Factory<DataSourceManager> {
  public override fun `get`(): DataSourceManager {
    val loggingService = loggingServiceProvider.get()
    val componentBuilder = componentBuilderProvider.get()
    val mainScope = mainScopeProvider.get()
    // checkNotNullFromProvides throws instead of passing a null on, so injected code never
    // receives a null manager.
    return Preconditions.checkNotNullFromProvides(
        DataComponentFactory(loggingService, componentBuilder, mainScope))
  }
}
