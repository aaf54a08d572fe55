/*
 * A private composable slot that takes only the modifier for the preview card's text area and
 * composes no content.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Text slot of the audio toggle layout preview card.
 */
@Composable
private fun CardAudioToggleLayoutPreviewCardTextSlot(
    textModifier: Modifier
) {
    throw NullPointerException()
}
