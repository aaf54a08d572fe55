/*
 * Disposal handle that unregisters a single PressableClick from a FocusNavigator when the owning
 * Compose disposable effect is disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerRemoverFour implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick listener;

    public ListenerRemoverFour(FocusNavigator focusNavigator, PressableClick pressableClick) {
        this.registry = focusNavigator;
        this.listener = pressableClick;
    }

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // A null navigator turns dispose into a no-op, so building the handle without a navigator
        // is allowed.
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.listener);
        }
    }
}
