/*
 * Removes every item whose id matches the given item's id from the view model's UI state, applied
 * through the flow's atomic update.
 */
package com.torsano.ui.home

import com.torsano.domain.entities.home.HomeItem
import kotlinx.coroutines.flow.update

internal class RemoveHomeItemAction(
    private val viewModel: HomeViewModel,
    private val item: HomeItem
) : () -> Unit {
    override fun invoke() {
        val itemId = item.id
        viewModel.uiState.update { state ->
            state.copy(items = state.items.filter { it.id != itemId })
        }
    }
}
