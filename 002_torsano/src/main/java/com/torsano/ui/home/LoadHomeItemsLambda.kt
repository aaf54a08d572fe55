/*
 * Fetches home items for one source through the view model's repository and writes the result into
 * its shared uiState, always clearing isRefreshing.
 */
package com.torsano.ui.home

import kotlinx.coroutines.flow.update

class LoadHomeItemsLambda(private val viewModel: HomeViewModel, private val source: String) {
    suspend operator fun invoke() {
        // Any exception thrown by the fetch becomes a failure result rather than escaping invoke.
        val response = kotlin.runCatching {
            viewModel.getHomeUseCase.homeRepository.fetchHomeItems(source)
        }

        response
            .onFailure {
                it.printStackTrace()
                // On failure the previous items stay on screen; only the flag changes.
                viewModel.uiState.update { prev ->
                    prev.copy(isRefreshing = false)
                }
            }
            .onSuccess { homeItems ->
                viewModel.uiState.update {
                    // On success the whole state is replaced with the fetched items.
                    HomePageUiState(
                        isRefreshing = false,
                        homeItems = homeItems,
                    )
                }
            }
    }

}
