/*
 * Produces the body of a DisposableEffect. It runs onEnter, styles the activity window for the
 * theme, and returns WindowStyleRestorer to undo the styling on dispose.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.WindowCompat

/**
 * The context must be an Activity, or the cast throws. isDark gives a black window with light bar
 * icons, and otherwise a white window with dark icons.
 */
fun StatusBarStyleEffect(
    onEnter: () -> Unit,
    context: Context,
    isDark: Boolean
) = { scope: DisposableEffectScope ->
    onEnter()
    val window = (context as Activity).window
    val color = if (isDark) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    applyWindowColor(window, color)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isDark
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = !isDark
    WindowStyleRestorer(window)
}
