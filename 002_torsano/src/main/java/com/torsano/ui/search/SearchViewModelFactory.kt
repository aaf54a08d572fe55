/*
 * Builds the search view model from the fragment's suggestions data source and the settings theme
 * taken from its data component, returning it for whichever class is requested.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torsano.ui.di.DataComponent

internal class SearchViewModelFactory(private val searchFragment: SearchFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(
            searchFragment.searchService!!,
            (searchFragment.dataSourceComponent as DataComponent).provideSettingsTheme()
        ) as T
    }
}
