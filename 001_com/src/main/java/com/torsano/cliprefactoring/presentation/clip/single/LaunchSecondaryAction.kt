/*
 * Starts the secondary launch coroutine in the view model scope, where it is cancelled when the
 * view model is cleared; invoke returns immediately.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LaunchSecondaryAction(
    private val viewModel: SingleClipViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            SecondaryLaunchCoroutine(viewModel)()
        }
    }
}
