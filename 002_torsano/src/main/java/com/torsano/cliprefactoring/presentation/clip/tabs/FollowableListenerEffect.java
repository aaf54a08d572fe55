/*
 * Compose disposable-effect result that keeps a FocusNavigator and two PressableClick items, and
 * takes both items back out of that navigator when disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class FollowableListenerEffect implements DisposableEffectResult {
    public final FocusNavigator registry;
    public final PressableClick firstListener;
    public final PressableClick secondListener;

    public FollowableListenerEffect(FocusNavigator focusNavigator, PressableClick pressableClick, PressableClick pressableClick2) {
        this.registry = focusNavigator;
        this.firstListener = pressableClick;
        this.secondListener = pressableClick2;
    }

    /**
     * Runs when the effect leaves composition or its keys change. With a null registry nothing is
     * removed; otherwise the first item is removed before the second.
     */
    public final void dispose() {
        FocusNavigator focusNavigator = this.registry;
        if (focusNavigator != null) {
            focusNavigator.removeItem(this.firstListener);
            focusNavigator.removeItem(this.secondListener);
        }
    }
}
