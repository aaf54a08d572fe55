/*
 * Switches an activity to edge-to-edge drawing, then pads its root view by the system bar and
 * cutout insets so content stays clear of them.
 */
package com.torsano.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

fun BaseThemedActivity.enableEdgeToEdge(rootView: ViewGroup) {
    // ✅ Allow content to draw behind system bars
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // ✅ Apply status bar & navigation bar padding manually
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
        applyWindowInsetPadding(rootView, view, insets)
    }
}

fun applyWindowInsetPadding(
    rootView: View,
    otherView: View,
    insets: WindowInsetsCompat
): WindowInsetsCompat {
    // Combining the types gives, on each side, the largest inset among status bar, navigation bar
    // and display cutout.
    val systemInsets = insets.getInsets(
        WindowInsetsCompat.Type.statusBars()
                or WindowInsetsCompat.Type.navigationBars()
                or WindowInsetsCompat.Type.displayCutout()
    )

    // All four sides are padded, so side navigation bars and side cutouts are kept clear as well.
    rootView.updatePadding(
        left = systemInsets.left,
        top = systemInsets.top,
        right = systemInsets.right,
        bottom = systemInsets.bottom
    )
    // Returning CONSUMED keeps these insets from being sent on to child views.
    return WindowInsetsCompat.CONSUMED
}
