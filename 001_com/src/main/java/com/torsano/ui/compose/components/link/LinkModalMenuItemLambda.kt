/*
 * Captures a menu item's label, colours, font and click callback so LinkModalMenuItem can later be
 * emitted from composition with exactly those values.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class LinkModalMenuItemLambda(
    private val label: String,
    private val colors: LinkModalColors,
    private val fontFamily: FontFamily,
    private val onClick: () -> Unit,
) {
    @Composable
    internal operator fun invoke() {
        LinkModalMenuItem(
            label = label,
            colors = colors,
            fontFamily = fontFamily,
            onClick = onClick,
        )
    }
}
