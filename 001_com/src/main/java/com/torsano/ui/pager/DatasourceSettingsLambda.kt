/*
 * Resolves the component through the fragment's data source factory, which must be a
 * DependencyGraph.
 */
package com.torsano.ui.pager

import com.torsano.ui.di.DependencyGraph

internal class DatasourceSettingsLambda(
    private val host: StoryFragment,
) : () -> Any {
    override fun invoke(): Any =
        (host.dataSourceFactory.value as DependencyGraph).serviceLocator().component()
}
