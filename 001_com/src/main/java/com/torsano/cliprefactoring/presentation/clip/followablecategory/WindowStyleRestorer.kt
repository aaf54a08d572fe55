/*
 * Builds a DisposableEffectResult that, on dispose, paints the window black and turns off light
 * appearance on both system bars, so their icons suit a dark background.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import android.view.Window

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat

fun WindowStyleRestorer(window: Window) = object : DisposableEffectResult {
    override fun dispose() {
        applyWindowColor(window, android.graphics.Color.BLACK)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = false
    }
}
