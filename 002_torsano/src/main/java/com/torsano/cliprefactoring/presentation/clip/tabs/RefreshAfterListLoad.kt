/*
 * Starts the view model's follow-category status loader in a new viewModelScope coroutine, so
 * invoke returns without waiting for it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class RefreshAfterListLoad(
    private val viewModel: ClipFeedViewModel
) {
    suspend operator fun invoke(categories: List<*>) {
        viewModel.viewModelScope.launch {
            viewModel.followCategoryStatusLoader()
        }
    }
}
