/*
 * Ignores the Boolean it receives and launches a new SubtitleLoadCoroutine in the view model's
 * scope on every call.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ViewModelLaunchLambda(private val viewModel: PagePlayerViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        val scope = viewModel.viewModelScope
        scope.launch(block = SubtitleLoadCoroutine(viewModel))
    }
}
