/*
 * A suspending action that forwards to the given StorytellerDataState's reloadData.
 */
package com.torsano.ui.home

import com.torsano.ui.compose.components.lists.row.StorytellerDataState

internal class DataStateReloadAction(
    private val state: StorytellerDataState
) {

    suspend operator fun invoke() {
        state.reloadData()
    }
}
