/*
 * Disposal handle for a Compose disposable effect. On dispose, it takes the stored PressableClick
 * back out of its FocusNavigator.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerRemoverThree implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick listener;

    public ListenerRemoverThree(FocusNavigator focusNavigator, PressableClick pressableClick) {
        this.registry = focusNavigator;
        this.listener = pressableClick;
    }

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // Without a FocusNavigator there is nothing to remove from, so dispose returns without
        // doing anything.
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.listener);
        }
    }
}
