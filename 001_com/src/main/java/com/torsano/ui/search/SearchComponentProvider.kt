/*
 * Creates the data component for the current search scope, using the fragment's data source
 * manager as a DataComponentFactory.
 */
package com.torsano.ui.search

import com.torsano.data.DataComponentFactory
import com.torsano.data.ScopeIdApp

internal class SearchComponentProvider(
    private val fragment: SearchFragment
) : () -> Any {
    override fun invoke(): Any {
        val scope = fragment.scopeIdFlow.value
        // Only an app scope can produce a component. Any other scope, including NoScope, throws
        // IllegalArgumentException.
        if (scope is ScopeIdApp) {
            return (fragment.dataSourceManagerProvider.value.get()
                    as DataComponentFactory)
                .createComponent(
                    scope,
                    fragment.datasourceConfig
                )
        }
        throw IllegalArgumentException(
            "Scope must be of type SearchScope"
        )
    }
}
