/*
 * Builds a HomeViewModel from the use case and theme holder providers whatever modelClass is
 * requested. The dependencies must be a HomeEntryPointImpl, or the cast throws ClassCastException.
 */
package com.torsano.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ui.di.HomeEntryPointImpl
import com.torsano.ui.di.compose.home.HomeDependencies

internal class HomeViewModelFactory(
    private val di: HomeDependencies
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val entryPoint = di as HomeEntryPointImpl
        @Suppress("UNCHECKED_CAST")
        return HomeViewModel(
            homeUseCase = entryPoint.homeUseCaseProvider.get(),
            homeThemeHolder = entryPoint.themeHolderProvider.get()
        ) as T
    }
}
