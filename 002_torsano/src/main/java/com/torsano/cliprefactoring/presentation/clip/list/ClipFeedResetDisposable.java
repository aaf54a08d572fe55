/*
 * Effect cleanup that, on dispose, first clears the owning view model's feedReset flag and then
 * calls its trackFinishedClip.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClipFeedResetDisposable implements DisposableEffectResult {
    public final ClipListViewModel owner;

    public ClipFeedResetDisposable(ClipListViewModel owner) {
        this.owner = owner;
    }

    public final void dispose() {
        ClipListViewModel owner = this.owner;
        owner.feedReset = false;
        owner.trackFinishedClip();
    }
}
