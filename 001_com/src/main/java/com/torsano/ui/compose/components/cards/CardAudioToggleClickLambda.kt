/*
 * Wraps a click handler so it fires only when enabled is true.
 */
package com.torsano.ui.compose.components.cards

internal fun CardAudioToggleClickLambda(
    enabled: Boolean,
    onClick: () -> Unit,
): () -> Unit =
    {
        if (enabled) {
            onClick()
        }
    }
