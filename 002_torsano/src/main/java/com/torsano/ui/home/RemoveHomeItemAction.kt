/*
 * Removes one home item from the view model's UI state by matching its itemId.
 */
package com.torsano.ui.home

import com.torsano.domain.entities.home.HomeItem
import kotlinx.coroutines.flow.update

class RemoveHomeItemAction(
    private val viewModel: HomeViewModel,
    private val item: HomeItem
) : () -> Unit {
    override fun invoke() {
        // update re-applies the lambda atomically if uiState changes concurrently. Every item
        // sharing the removed item's itemId is dropped.
        viewModel.uiState.update { currentState ->
            currentState.copy(
                homeItems = currentState.homeItems.filter { it.itemId != item.itemId }
            )
        }
    }
}
