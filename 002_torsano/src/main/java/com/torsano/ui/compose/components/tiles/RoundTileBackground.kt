/*
 * Pairs a round tile's solid background colour with an optional theme gradient, which may be null.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.graphics.Color
import com.torsano.domain.entities.theme.builders.UiTheme

internal data class RoundTileBackground(
    val color: Color,
    val gradient: UiTheme.Theme.Gradient?
)
