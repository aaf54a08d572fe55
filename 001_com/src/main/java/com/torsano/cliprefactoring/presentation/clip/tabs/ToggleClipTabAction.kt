/*
 * Starts loading for the clip tabs in the view model's scope, using ClipFeedLoader or
 * ViewModelAlternateTask.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ToggleClipTabAction(private val viewModel: ClipFeedViewModel) {
    operator fun invoke() {
        // The flag is read on each call, so two calls can take different paths if it changes in
        // between.
        if (viewModel.useClipFeedLoader) {
            viewModel.viewModelScope.launch {
                ClipFeedLoader(viewModel).invoke(this)
            }
        } else {
            viewModel.viewModelScope.launch {
                ViewModelAlternateTask(viewModel).invoke(this)
            }
        }
    }
}
