/*
 * Effect cleanup that, on dispose, calls the owning list view model's onScreenVisibilityChanged with both
 * arguments false.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClipFeedDisposable implements DisposableEffectResult {
    public final ClipListViewModel owner;

    public ClipFeedDisposable(ClipListViewModel owner) {
        this.owner = owner;
    }

    public final void dispose() {
        this.owner.onScreenVisibilityChanged(false, false);
    }
}
