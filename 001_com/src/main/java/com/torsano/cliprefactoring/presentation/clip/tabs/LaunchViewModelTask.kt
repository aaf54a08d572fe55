/*
 * Runs a ViewModelTask in the view model's scope and hands it that coroutine's scope, so its work
 * ends with the view model.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LaunchViewModelTask(private val viewModel: ClipFeedViewModel) {
    operator fun invoke() {
        viewModel.viewModelScope.launch {
            ClipTabsFlowCollectorLambda(viewModel).invoke(this)
        }
    }
}
