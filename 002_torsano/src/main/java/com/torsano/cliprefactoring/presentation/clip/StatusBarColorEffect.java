/*
 * Cleanup handle for a Compose disposable effect. When disposed, it puts back the window's status
 * bar color and the light-status-bar appearance captured at construction.
 */
package com.torsano.cliprefactoring.presentation.clip;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarColorEffect implements DisposableEffectResult {
    public final Window window;

    public final int originalStatusBarColor;

    public final WindowInsetsControllerCompat insetsController;

    public final boolean lightStatusBars;


    public StatusBarColorEffect(Window window, int originalStatusBarColor, WindowInsetsControllerCompat insetsController, boolean lightStatusBars) {
        super();
        this.window = window;
        this.originalStatusBarColor = originalStatusBarColor;
        this.insetsController = insetsController;
        this.lightStatusBars = lightStatusBars;
    }

    public final void dispose() {
        // Both restored values are the ones passed to the constructor, so the caller must read
        // them before changing the status bar, or dispose restores the new look.
        this.window.setStatusBarColor(this.originalStatusBarColor);
        this.insetsController.setAppearanceLightStatusBars(this.lightStatusBars);
    }
}
