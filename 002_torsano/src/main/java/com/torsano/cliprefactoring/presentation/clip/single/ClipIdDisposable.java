/*
 * Passes the held clip's id to the onIdSelected callback when the owning Compose effect is
 * disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.cliprefactoring.domain.model.clip.ClipModel;

import kotlin.jvm.functions.Function1;

public final class ClipIdDisposable implements DisposableEffectResult {
    public final ClipModel clip;
    public final Function1 onIdSelected;

    public ClipIdDisposable(Function1 onIdSelected, ClipModel clip) {
        this.onIdSelected = onIdSelected;
        this.clip = clip;
    }

    public final void dispose() {
        this.onIdSelected.invoke(this.clip.getId());
    }
}
