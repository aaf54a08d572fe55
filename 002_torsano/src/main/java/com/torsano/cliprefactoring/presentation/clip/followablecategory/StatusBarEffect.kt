/*
 * Returned from a DisposableEffect so that, when the effect leaves composition, the window's
 * system bars become opaque black with light-appearance mode turned off, which means light icons
 * on dark bars.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat

/**
 * On dispose, sets the system bars to opaque black and turns off the light
 * status bar and navigation bar appearance.
 */
internal class StatusBarEffect(
    private val window: Window?
) : DisposableEffectResult {
    /**
     * window must be non-null when dispose runs, because the !! throws otherwise.
     */
    override fun dispose() {
        // Opaque black (0xFF000000)
        applySystemBarColor(window!!, 0xFF000000.toInt())
        // Each insets controller is fetched for the window's decor view. Setting these flags to
        // false gives light icons that suit the black bars.
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightNavigationBars = false
    }
}
