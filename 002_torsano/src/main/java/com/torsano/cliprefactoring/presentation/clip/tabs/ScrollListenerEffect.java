/*
 * Holds a FocusNavigator and two PressableClick items so that both items are removed from that
 * navigator again when Compose disposes the effect.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ScrollListenerEffect implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick firstListener;
    public final PressableClick secondListener;

    public ScrollListenerEffect(FocusNavigator focusNavigator, PressableClick pressableClick, PressableClick pressableClick2) {
        this.registry = focusNavigator;
        this.firstListener = pressableClick;
        this.secondListener = pressableClick2;
    }

    /**
     * Compose calls this when the effect leaves composition or its keys change. A null registry
     * makes it a no-op; otherwise the first item is removed, then the second.
     */
    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.firstListener);
            focusNavigator.removeItem(this.secondListener);
        }
    }
}
