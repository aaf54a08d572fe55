/*
 * Gets a DataSourceManager from the fragment's lazy provider, then asks it for a factory for the
 * current story scope and logging service.
 */
package com.torsano.ui.pager

import javax.inject.Provider

import com.torsano.data.DataSourceManager

internal class DatasourceFactoryLambda(
    private val host: StoryFragment,
) : () -> Any {
    override fun invoke(): Any =
        (host.datasourceManagerProvider.value as Provider<DataSourceManager>).get().get(
            host.storyScope.value,
            host.storyLoggingService,
        )
}
