/*
 * Builds a circular border for a RoundTileBackground and chains it onto a given modifier. When the
 * background has a gradient, the composable measures the node with onGloballyPositioned. It then
 * places the linear gradient's start and end offsets relative to the measured size. Otherwise it
 * draws a solid border in background.color.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.gradientPositionOffset

internal class BorderCircleBackground(
    private val background: RoundTileBackground,
    private val borderWidth: Float,
) {

    @Composable
    infix operator fun invoke(composed: Modifier) = composed.then(
        background.gradient?.let {
            // The size starts at IntSize.Zero, so the first pass computes gradient offsets against
            // a zero size. Reading sizeRef.value in composition makes a measured size trigger a
            // recomposition with real offsets.
            val sizeRef = remember { mutableStateOf(IntSize.Zero) }
            // The listener is remembered so the same lambda instance is passed on every
            // recomposition.
            val sizeListener = remember { { coordinates: LayoutCoordinates -> storeSize(sizeRef, coordinates) } }
            val sizeMod = composed.onGloballyPositioned(sizeListener)

            // The gradient colors are stored as ints and converted with Color(Int).
            val startColor = Color(it.startColor)
            val endColor = Color(it.endColor)
            val brush = Brush.linearGradient(
                colors = listOf(startColor, endColor),
                start = gradientPositionOffset(it.startPosition, sizeRef.value),
                end = gradientPositionOffset(it.endPosition, sizeRef.value),
            )

            sizeMod.then(
                composed.border(
                    width = borderWidth.dp,
                    brush = brush,
                    shape = CircleShape
                )
            )
        } ?: composed.border(
            width = borderWidth.dp,
            color = background.color,
            shape = CircleShape
        )
    )

    private companion object {

        // Assigning an equal IntSize leaves the state unchanged under structural equality, so
        // repeated positioning at the same size does not recompose.
        fun storeSize(ref: MutableState<IntSize>, coordinates: LayoutCoordinates) {
            ref.value = IntSize(
                coordinates.size.width,
                coordinates.size.height
            )
        }
    }
}
