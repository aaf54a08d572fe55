/*
 * Disposal handle for a Compose DisposableEffect. When it is disposed, it detaches the stored
 * observer from the owner's lifecycle, so events stop reaching it once the effect leaves
 * composition. It only removes the observer and never adds it.
 */
package com.torsano.ui.tv.videopager;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Removes the lifecycle observer from its owner when disposed.
 */
public final class LifecycleObserverHandle implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;
    
    public LifecycleObserverHandle(LifecycleOwner owner, LifecycleEventObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}
