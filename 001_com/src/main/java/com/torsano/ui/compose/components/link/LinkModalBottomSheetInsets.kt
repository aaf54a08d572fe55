/*
 * Returns the navigation bar insets from a composable invoke, because WindowInsets.navigationBars
 * must be read during composition.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable

internal object LinkModalBottomSheetInsets {
    @Composable
    operator fun invoke(): WindowInsets = WindowInsets.navigationBars
}
