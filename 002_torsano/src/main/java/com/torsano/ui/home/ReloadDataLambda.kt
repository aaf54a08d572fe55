/*
 * Invoking this object suspends while it reloads the wrapped StorytellerDataState.
 */
package com.torsano.ui.home

import com.torsano.ui.compose.components.lists.row.StorytellerDataState

class ReloadDataLambda(private val state: StorytellerDataState) {

    suspend operator fun invoke() {
        state.reloadData()
    }

}
