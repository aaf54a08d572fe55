/*
 * A private composable slot that takes only the modifier for its audio toggle position and
 * composes no content.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Audio toggle slot of the audio toggle layout preview card.
 */
@Composable
private fun CardAudioToggleLayoutPreviewCardAudioToggleSlot(
    audioToggleModifier: Modifier
) {
    throw NullPointerException()
}
