/*
 * Removes a PressableClick listener from a FocusNavigator when the owning Compose effect is
 * disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerDisposable implements DisposableEffectResult {

    public final FocusNavigator registry;

    public final PressableClick listener;

    public ListenerDisposable(FocusNavigator focusNavigator, PressableClick pressableClick) {
        this.registry = focusNavigator;
        this.listener = pressableClick;
    }

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // The navigator may be null, and in that case disposal does nothing.
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.listener);
        }
    }
}
