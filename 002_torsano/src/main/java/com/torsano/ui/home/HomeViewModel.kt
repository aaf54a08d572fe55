/*
 * Holds home-screen state in a MutableStateFlow that LoadHomeItemsLambda writes directly, starting
 * empty and not refreshing.
 */
package com.torsano.ui.home

import androidx.lifecycle.ViewModel
import com.torsano.domain.usecases.home.HomeUseCase
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.ContextThemeResolver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel(
    val getHomeUseCase: HomeUseCase,
    val themeHolder: ContextThemeResolver,
) : ViewModel() {

    val uiState = MutableStateFlow(
        HomePageUiState(
            isRefreshing = false,
            homeItems = emptyList()
        )
    )

    /**
     * Read-only view of uiState for observers; writes must go through uiState.
     */
    val uiStateFlow = uiState.asStateFlow()

    /** The theme sections use when the host gives none. */
    val theme: UiTheme
        get() = themeHolder.themeOrDefault()

    /** Fetches the home's sections and publishes them, or clears the refreshing flag on failure. */
    suspend fun loadHomeItems(homeId: String) = LoadHomeItemsLambda(this, homeId)()

}
