/*
 * Detaches an Android View from its parent ViewGroup when the owning Compose effect is disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.compose.runtime.DisposableEffectResult;

public final class ViewRemovalDisposable implements DisposableEffectResult {

    public final View view;

    public ViewRemovalDisposable(View view) {
        this.view = view;
    }

    public final void dispose() {
        ViewParent parent = this.view.getParent();
        ViewGroup viewGroup = null;
        // A null parent, or a parent that is not a ViewGroup, fails this check, so a view that is
        // already detached is left alone without error.
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        if (viewGroup != null) {
            viewGroup.removeView(this.view);
        }
    }
}
