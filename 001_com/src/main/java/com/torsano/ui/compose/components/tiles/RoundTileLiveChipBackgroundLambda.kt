/*
 * Paints the circular background of a round tile's live chip from the theme's circular-tile
 * liveChip settings. An unread chip that has an unreadBackgroundGradient gets a two-color linear
 * gradient fill, with end points taken from the chip's measured size. Any other chip gets a solid
 * fill, in the unread or read color depending on isUnread.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.gradientPositionOffset

internal fun liveChipBackground(theme: UiTheme.Theme, isUnread: Boolean) =
    Modifier.composed {
        val liveChip = theme.tiles.circularTile.liveChip
        val unreadBackgroundGradient = liveChip.unreadBackgroundGradient
        // Both conditions must hold for the gradient, so an unread chip without a gradient falls
        // through to the solid unreadBackgroundColor.
        if (unreadBackgroundGradient != null && isUnread) {
            require(unreadBackgroundGradient != null)
            // Measured size of the chip, used to place the gradient's start and end points
            val size = remember { mutableStateOf(IntSize.Zero) }

            this
                .onGloballyPositioned {
                    // Writing the measured size recomposes this modifier, which replaces the first
                    // brush (built for IntSize.Zero) with one fitted to the chip.
                    size.value = it.size
                }
                .background(
                    brush = Brush.linearGradient(
                        unreadBackgroundGradient.run {
                            listOf(Color(startColor), Color(endColor))
                        },
                        start = gradientPositionOffset(
                            position = unreadBackgroundGradient.startPosition,
                            size = size.value
                        ),
                        end = gradientPositionOffset(
                            position = unreadBackgroundGradient.endPosition,
                            size = size.value
                        ),
                    ),
                    shape = CircleShape
                )
        } else {
            this.background(
                color = if (isUnread) {
                    Color(liveChip.unreadBackgroundColor)
                } else {
                    Color(liveChip.readBackgroundColor)
                },
                shape = CircleShape
            )
        }
    }
