/*
 * Restarts the view model's position-update job. Any running job is always cancelled first, and a
 * new one is launched in viewModelScope only when activate is true, so false just stops updates.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class RestartJobOnToggle(private val viewModel: PagePlayerViewModel) {
    suspend operator fun invoke(activate: Boolean) {
        viewModel.job?.cancel()
        if (activate) {
            viewModel.job = viewModel.viewModelScope.launch {
                PagesLoadCoroutine(viewModel)()
            }
        }
    }
}
