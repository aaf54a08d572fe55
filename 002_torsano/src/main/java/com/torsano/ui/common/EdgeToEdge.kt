/*
 * Lets a BaseActivity draw behind the system bars and the display cutout while keeping its root
 * view's content clear of them. Turning off decor fitting lets the window fill the whole screen.
 * The inset listener then pads the root view on all four sides by the combined status bar,
 * navigation bar and cutout insets.
 */
package com.torsano.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object EdgeToEdge {
    fun BaseActivity.enableEdgeToEdge(rootView: ViewGroup) {
        /**
         * Enables edge to edge (in draw to the area where the cutout is and occupies whole screen)
         */
        WindowCompat.setDecorFitsSystemWindows(window, false)
        /**
         * Apply insets to rootView
         */
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyInsetPadding)
    }

    private fun applyInsetPadding(view: View, windowInsetsV: WindowInsetsCompat): WindowInsetsCompat {
        val winInsets: Insets = windowInsetsV.getInsets(
            WindowInsetsCompat.Type.statusBars()
                or WindowInsetsCompat.Type.navigationBars()
                or WindowInsetsCompat.Type.displayCutout(),
        )

        view.updatePadding(
            left = winInsets.left,
            top = winInsets.top,
            right = winInsets.right,
            bottom = winInsets.bottom,
        )

        // CONSUMED keeps child views from receiving these insets again.
        return WindowInsetsCompat.CONSUMED
    }
}
