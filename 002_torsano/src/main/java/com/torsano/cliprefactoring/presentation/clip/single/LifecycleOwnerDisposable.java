/*
 * Removes a lifecycle observer from a lifecycle owner when the Compose disposable effect holding
 * this result is disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleOwnerDisposable implements DisposableEffectResult {

    public final LifecycleEventObserver observer;

    public final LifecycleOwner owner;

    public LifecycleOwnerDisposable(LifecycleOwner lifecycleOwner, LifecycleEventObserver lifecycleEventObserver) {
        this.observer = lifecycleEventObserver;
        this.owner = lifecycleOwner;
    }

    public final void dispose() {
        // The owner's lifecycle is looked up at dispose time, so the observer is removed from
        // whatever lifecycle the owner reports at that moment.
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}
