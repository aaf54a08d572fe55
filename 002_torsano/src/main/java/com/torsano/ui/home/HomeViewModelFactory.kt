/*
 * Builds HomeViewModel from the home component's use case and factory providers, whatever
 * modelClass is requested; the result is cast unchecked to T.
 */
package com.torsano.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ui.di.compose.home.HomeApi
import com.torsano.ui.di.HomeComponent
import com.torsano.domain.usecases.home.HomeUseCase
import com.torsano.ui.ContextThemeResolver

class HomeViewModelFactory(
    private val componentProvider: HomeApi,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // componentProvider must really be a HomeComponent, or this cast throws
        // ClassCastException.
        val component = componentProvider as HomeComponent
        return HomeViewModel(
            component.homeUseCase.get() as HomeUseCase,
            component.homeFactory.get() as ContextThemeResolver
        ) as T
    }
}
