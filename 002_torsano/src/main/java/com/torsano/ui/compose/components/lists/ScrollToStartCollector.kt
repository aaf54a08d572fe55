/*
 * Drives a list's data state from a boolean flow, toggling a shared flag around the scroll and
 * always clearing the pending request in the view model.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.MutableState

import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel

import kotlinx.coroutines.flow.FlowCollector

// Scrolls back to the first item whenever a scroll-to-start request is emitted.
internal class ScrollToStartCollector(
    private val dataState: StorytellerDataState,
    private val model: StorytellerEntryPointViewModel<*>,
    private val state: MutableState<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) return
        // The flag stays false while the scroll runs and goes back to true in finally, even when
        // scrolling throws.
        state.value = false
        try {
            dataState.scrollToItem(0, 0)
        } catch (error: Exception) {
            model.logError(error)
        } finally {
            state.value = true
            model.clearScrollToStart()
        }
    }
}
