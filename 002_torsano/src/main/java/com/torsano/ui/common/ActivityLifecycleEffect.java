/*
 * Disposable result for a Compose effect. On disposal it removes the stored activity lifecycle
 * callbacks from the stored application.
 */
package com.torsano.ui.common;

import android.app.Application;

import androidx.compose.runtime.DisposableEffectResult;

public final class ActivityLifecycleEffect implements DisposableEffectResult {
    public ActivityLifecycleEffect(Application application, LifecycleCallbacks lifecycleCallbacks) {
        this.application = application;
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    public final Application application;
    public final LifecycleCallbacks lifecycleCallbacks;

    /**
     * Nothing here registers the callbacks, so the caller must register this exact callbacks
     * object beforehand for the removal to apply.
     */
    public final void dispose() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
