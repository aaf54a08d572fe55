/*
 * Disposal handle that unregisters one PressableClick from a FocusNavigator when the owning
 * Compose disposable effect is disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerRemoverTwo implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick listener;

    public ListenerRemoverTwo(FocusNavigator focusNavigator, PressableClick pressableClick) {
        this.registry = focusNavigator;
        this.listener = pressableClick;
    }

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // A null FocusNavigator makes dispose a no-op, so callers may build the handle even
        // without a navigator.
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.listener);
        }
    }
}
