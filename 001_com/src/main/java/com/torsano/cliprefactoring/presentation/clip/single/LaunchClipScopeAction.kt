/*
 * Launches the share success handler in the view model scope and returns at once, without waiting
 * for it.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LaunchClipScopeAction(
    private val viewModel: SingleClipViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            ShareSuccessHandler(viewModel)()
        }
    }
}
