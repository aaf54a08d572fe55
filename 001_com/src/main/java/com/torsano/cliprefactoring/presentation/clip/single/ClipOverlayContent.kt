/*
 * Renders a clip's overlay as a single LoadActionButton, fed with the clip and theme from the
 * overlay state, and passes onClick through unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composable

/**
 * Clip Box Content
 */
@Composable
internal fun ClipOverlayContent(
    overlayState: ClipOverlayUiState,
    onClick: () -> Unit,
) {
    LoadActionButton(
        clip = overlayState.clip,
        theme = overlayState.theme,
        onClick = onClick,
    )
}
