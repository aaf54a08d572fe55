/*
 * Runs a supplied callback when Compose disposes the effect that returned this object, leaving all
 * cleanup work to that callback.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation;

import androidx.compose.runtime.DisposableEffectResult;

import kotlin.jvm.functions.Function0;

public final class CallbackDisposable implements DisposableEffectResult {
    public final Function0 onDispose;

    public CallbackDisposable(Function0 onDispose) {
        this.onDispose = onDispose;
    }

    public final void dispose() {
        this.onDispose.invoke();
    }
}
