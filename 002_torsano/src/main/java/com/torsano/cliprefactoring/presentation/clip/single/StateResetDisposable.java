/*
 * Resets part of the view model's clip state when the Compose effect is disposed, using
 * ClipState.copy with a fixed field mask.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.DisposableEffectResult;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateResetDisposable implements DisposableEffectResult {

    public final SingleClipViewModel viewModel;

    public StateResetDisposable(SingleClipViewModel singleClipViewModel) {
        this.viewModel = singleClipViewModel;
    }

    public final void dispose() {
        Object it;
        MutableStateFlow stateFlow = this.viewModel.state;
        // The read, copy and compareAndSet loop retries if another writer changes the state in
        // between, so concurrent updates are not lost by the reset.
        do {
            it = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(it, ClipState.copy((ClipState) it, null, null, false, "", null, null, false, false, 991)));
    }
}
