/*
 * Disposal handle for a Compose disposable effect. When the effect is disposed, it removes the
 * stored PressableClick from the FocusNavigator it was created with.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerRemover implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick listener;

    public ListenerRemover(FocusNavigator focusNavigator, PressableClick pressableClick) {
        this.registry = focusNavigator;
        this.listener = pressableClick;
    }

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // With no FocusNavigator, disposal does nothing, so a null registry given to the
        // constructor is allowed.
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.listener);
        }
    }
}
