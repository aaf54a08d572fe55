/*
 * Disposal handle that removes up to two PressableClick listeners from a FocusNavigator. Each
 * listener is removed only if its flag was true when the handle was built.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ConditionalListenerRemover implements DisposableEffectResult {
    public final boolean firstEnabled;
    public final PressableClick firstListener;
    public final boolean secondEnabled;
    public final PressableClick secondListener;

    public ConditionalListenerRemover(FocusNavigator focusNavigator, boolean z, PressableClick pressableClick, boolean z2, PressableClick pressableClick2) {
        this.firstEnabled = z;
        this.firstListener = pressableClick;
        this.secondEnabled = z2;
        this.secondListener = pressableClick2;
        this.registry = focusNavigator;
    }

    /**
     * The navigator is read only in dispose. The constructor assigns it last, after the flags and
     * listeners.
     */
    public final FocusNavigator registry;

    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        // A null navigator skips both removals. Otherwise each flag is checked on its own: with
        // firstEnabled false and secondEnabled true, only secondListener is removed.
        if (focusNavigator != null) {
            if (this.firstEnabled) {
                focusNavigator.removeItem(this.firstListener);
            }
            if (this.secondEnabled) {
                focusNavigator.removeItem(this.secondListener);
            }
        }
    }
}
