/*
 * Sets actions isOpen to the given value, first launching the visibility effect when the
 * entitlement check fails.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.domain.entities.EntitlementChecker
import kotlinx.coroutines.launch

internal class SetBooleanStateAction(
    private val viewModel: SingleClipViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = with(viewModel) {
        if (!EntitlementChecker.isEntitled(Storyteller)) {
            viewModelScope.launch {
                ClipVisibilityEffect(viewModel, value)()
            }
        }
        // This runs whether or not the effect was launched, and it does not wait for it.
        uiState.reduceActions {
            copy(
                isOpen = value,
            )
        }
    }
}
