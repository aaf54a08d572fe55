/*
 * Detaches a lifecycle observer from a navigation back stack entry's lifecycle when the Compose
 * disposable effect holding this result is disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.navigation.NavBackStackEntry;

public final class LifecycleObserverDisposable implements DisposableEffectResult {

    public final LifecycleEventObserver observer;

    public final NavBackStackEntry entry;

    public LifecycleObserverDisposable(NavBackStackEntry navBackStackEntry, LifecycleEventObserver lifecycleEventObserver) {
        this.observer = lifecycleEventObserver;
        this.entry = navBackStackEntry;
    }

    public final void dispose() {
        // The observer is removed from the entry's lifecycle, so it must have been added to that
        // same lifecycle for the removal to take effect.
        this.entry.getLifecycle().removeObserver(this.observer);
    }
}
