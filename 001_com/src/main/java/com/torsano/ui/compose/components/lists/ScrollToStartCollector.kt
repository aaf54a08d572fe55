/*
 * Flow collector that, on each true value, scrolls the list state back to its first item and then
 * clears the view model's scroll-to-start request; false values are ignored.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.MutableState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import kotlinx.coroutines.flow.FlowCollector

private class ScrollToStartCollector(
    private val state: StorytellerDataState,
    private val viewModel: StorytellerEntryPointViewModel<*>,
    private val flag: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        // The flag stays false for the duration of the scroll and is restored in finally, even
        // when scrolling throws.
        flag.value = false
        try {
            state.scrollToItem(0, 0)
        } catch (e: Exception) {
            // Errors from the scroll go to the view model's log instead of propagating out of
            // emit.
            viewModel.logError(e)
        } finally {
            flag.value = true
            // Runs whether or not the scroll succeeded, so the request is always cleared.
            viewModel.clearScrollToStart()
        }
    }
}
