/*
 * Builds the ScopeManager as a StorytellerScopeManager wired to the logger, the component builder
 * and the main coroutine scope. Each get() pulls fresh values from the three providers and makes a
 * new manager, so any sharing depends on how this factory is scoped.
 */
package com.torsano.ui.di

import com.torsano.data.ScopeManager
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.platform.BaseLogger
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope

internal class StorytellerDataFactory(
    module: AppModule,
    private val loggingServiceProvider: Provider<BaseLogger>,
    private val componentBuilderProvider: ComponentBuilderFactory,
    private val mainScopeProvider: Provider<CoroutineScope>
) : Factory<ScopeManager> {
    override fun `get`(): ScopeManager {
        val loggingService = loggingServiceProvider.`get`()
        val componentBuilder = componentBuilderProvider.`get`()
        val mainScope = mainScopeProvider.`get`()
        // checkNotNullFromProvides throws instead of handing a null manager to the graph.
        return Preconditions.checkNotNullFromProvides(
            StorytellerScopeManager(loggingService, componentBuilder, mainScope)
        )
    }
}
