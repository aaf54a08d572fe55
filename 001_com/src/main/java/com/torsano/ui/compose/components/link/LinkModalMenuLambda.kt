/*
 * Bundles the link modal menu's colours, font, two enabled flags and six callbacks. When invoked
 * from composition, it forwards them all to LinkModalMenu.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class LinkModalMenuLambda(
    private val colors: LinkModalColors,
    private val fontFamily: FontFamily,
    private val isEnabled: Boolean,
    private val isSecondaryEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val onFirstButtonClick: () -> Unit,
    private val onSecondButtonClick: () -> Unit,
    private val onThirdButtonClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val onOpenInBrowserClick: () -> Unit,
) {
    @Composable
    internal operator fun invoke() {
        // Arguments are matched by name. Swapping two callbacks of the same () -> Unit type here
        // would still compile but would wire the wrong buttons.
        LinkModalMenu(
            colors = colors,
            fontFamily = fontFamily,
            isEnabled = isEnabled,
            isSecondaryEnabled = isSecondaryEnabled,
            onDismiss = onDismiss,
            onFirstButtonClick = onFirstButtonClick,
            onSecondButtonClick = onSecondButtonClick,
            onThirdButtonClick = onThirdButtonClick,
            onShareClick = onShareClick,
            onOpenInBrowserClick = onOpenInBrowserClick,
        )
    }
}
