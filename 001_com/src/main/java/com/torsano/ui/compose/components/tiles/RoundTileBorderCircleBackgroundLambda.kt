/*
 * Draws a round tile's circular border from a RoundTileBackground. It uses a two-color linear
 * gradient stroke when a gradient is set, and otherwise a solid stroke in the plain color. For
 * gradients, the measured tile size is held in remembered state, written by a layout callback and
 * read when the brush is built.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import com.torsano.ui.common.gradientPositionOffset

/**
 * composed gives each modified element its own remembered size state.
 */
internal fun borderCircleBackground(background: RoundTileBackground, borderWidth: Dp) =
    Modifier.composed {
        if (background.gradient != null) {
            // Measured size of the tile, used to place the gradient's start and end points
            val size = remember { mutableStateOf(IntSize.Zero) }
            val gradient = background.gradient
            this
                .onGloballyPositioned {
                    // Writing this state recomposes the border. The first pass builds the brush
                    // with IntSize.Zero, so the gradient points match the tile only after layout
                    // reports its real size.
                    size.value = it.size
                }
                .border(
                    width = borderWidth,
                    brush = Brush.linearGradient(
                        gradient.run {
                            listOf(Color(startColor), Color(endColor))
                        },
                        start = gradientPositionOffset(
                            position = gradient.startPosition,
                            size = size.value
                        ),
                        end = gradientPositionOffset(
                            position = gradient.endPosition,
                            size = size.value
                        ),
                    ),
                    shape = CircleShape
                )
        } else {
            this
                .border(
                    width = borderWidth,
                    color = background.color,
                    shape = CircleShape
                )
        }
    }
