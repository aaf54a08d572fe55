/*
 * Builds the search view model from the fragment's suggestions data source and the theme settings
 * taken from its dependency graph.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ui.di.DependencyGraph

internal class SearchViewModelFactory(
    fragment: SearchFragment
) : ViewModelProvider.Factory {
    private val fragmentRef = fragment
    /**
     * modelClass is not consulted, and every request returns a SearchViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(
            fragmentRef.suggestionsRemoteDataSource,
            (fragmentRef.dependencyGraphLazy.value as DependencyGraph).getThemeSettings()
        ) as T
    }
}
