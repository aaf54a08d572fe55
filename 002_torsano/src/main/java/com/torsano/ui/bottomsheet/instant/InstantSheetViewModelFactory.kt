/*
 * Builds InstantSheetViewModel from the given InstantSheetComponent. It takes the initial state,
 * the bottom sheet repository and the analytics port from the component's extras and providers.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.domain.bottomsheet.BottomSheetRepository
import com.torsano.domain.usecases.analytics.CardAnalyticsUseCasesImpl
import com.torsano.domain.usecases.bottomsheet.BottomSheetRepositoryUseCase
import com.torsano.ui.di.InstantSheetComponent
import com.torsano.ui.di.compose.instantsheet.InstantSheetApi

internal class InstantSheetViewModelFactory(
    private val component: InstantSheetApi
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component must be an InstantSheetComponent; any other implementation throws
        // ClassCastException here.
        val componentImpl = component as InstantSheetComponent
        // modelClass is never checked, so every request returns an InstantSheetViewModel, cast
        // unchecked to T.
        return InstantSheetViewModel(
            analyticsContext = componentImpl.extras as Map<String, Any>?,
            bottomSheetUseCase = BottomSheetRepositoryUseCase(
                repository = componentImpl.bottomSheetRepository.get() as BottomSheetRepository
            ),
            analytics = componentImpl.bottomSheetUseCase.get() as CardAnalyticsUseCasesImpl
        ) as T
    }
}
