/*
 * Chooses the data source factory for the pager by playback mode. Single-story playback takes the
 * global scope container; every other mode asks the activity's datasource manager for one keyed by
 * the current scope and logging service.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.di.datasource.DataSourceFactory
import com.torsano.ui.di.GlobalScopeHolder
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.common.BaseThemedActivity

internal class DatasourceProviderLambda(
    private val viewModel: StoryPagerBaseActivity,
) : () -> Any {
    override fun invoke(): DataSourceFactory {
        val dataFactory: DataSourceFactory =
            if (viewModel.playbackMode.value == PlaybackMode.SINGLE) {
                ComponentLocator.storytellerComponent().run { GlobalScopeHolder.storytellerGlobalScopeContainer }
            } else {
                (viewModel as BaseThemedActivity).datasourceManager.get(
                    viewModel.scope.value,
                    viewModel.loggingService,
                )
            } as DataSourceFactory
        return dataFactory
    }
}
