/*
 * Callable that asks the view model to reload its data only while the data model reports itself
 * valid.
 */
package com.torsano.ui.compose.components.lists

import com.torsano.data.StorytellerDataModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel

private class ReloadIfValidLambda1(
    private val dataModel: StorytellerDataModel,
    private val viewModel: StorytellerEntryPointViewModel<*>,
) : () -> Unit {
    override fun invoke() {
        // An invalid model makes the call a no-op, so no reload is requested.
        if (dataModel.isValid()) {
            viewModel.reloadData()
        }
    }
}
