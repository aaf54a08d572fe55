/*
 * Builds a data component for a StoryVideoPageFragment. It fetches the data source manager from
 * the app component and passes it the fragment's scope id.
 */
package com.torsano.ui.pager.pages

import com.torsano.data.DataComponentFactory
import com.torsano.data.DataSourceManager
import com.torsano.data.ScopeId
import com.torsano.ui.di.AppComponentImpl
import com.torsano.ui.di.ComponentLocator

internal class DataComponentLambda(private val fragment: StoryVideoPageFragment) : () -> Any? {
    override fun invoke(): Any? {
        // These casts throw ClassCastException if the app component or the manager is not the
        // expected implementation.
        val manager = (ComponentLocator.appComponent() as AppComponentImpl).dataSourceManagerProvider
            .get() as DataSourceManager
        return (manager as DataComponentFactory)
            .create(fragment.scopeIdLazy.value as ScopeId)
    }
}
