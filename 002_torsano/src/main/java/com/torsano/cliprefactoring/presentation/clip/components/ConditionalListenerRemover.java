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

    public ConditionalListenerRemover(FocusNavigator focusNavigator, boolean firstEnabled, PressableClick firstListener, boolean secondEnabled, PressableClick secondListener) {
        this.firstEnabled = firstEnabled;
        this.firstListener = firstListener;
        this.secondEnabled = secondEnabled;
        this.secondListener = secondListener;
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
