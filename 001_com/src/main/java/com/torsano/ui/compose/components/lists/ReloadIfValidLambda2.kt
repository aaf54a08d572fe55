/*
 * Callable that triggers a view model data reload, guarded by the data model's validity check.
 */
package com.torsano.ui.compose.components.lists

import com.torsano.data.StorytellerDataModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel

private class ReloadIfValidLambda2(
    private val dataModel: StorytellerDataModel,
    private val viewModel: StorytellerEntryPointViewModel<*>,
) : () -> Unit {
    override fun invoke() {
        // If the model is invalid the call does nothing and no reload is requested.
        if (dataModel.isValid()) {
            viewModel.reloadData()
        }
    }
}
