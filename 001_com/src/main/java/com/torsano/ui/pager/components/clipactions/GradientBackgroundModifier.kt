/*
 * Builds a modifier that paints a rounded two-color linear gradient whose start and end points are
 * scaled to the element's own measured size. The size comes from a shared state that the
 * SizeCaptor in the same chain keeps updated.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.gradientPositionOffset

class GradientBackgroundModifier(
    private val gradient: UiTheme.Theme.Gradient?,
    private val sizeState: MutableState<IntSize>,
) : (Modifier) -> Modifier {

    override fun invoke(modifier: Modifier): Modifier {
        // Throws IllegalArgumentException when no gradient is set, so this must only be applied
        // when the theme supplies one.
        require(gradient != null)
        // sizeState.value is read when this runs, so the gradient uses the last recorded size; on
        // the first pass that is the state's initial value, and the later write from SizeCaptor
        // lets a recomposition rebuild the brush with the measured size.
        return modifier
            .onGloballyPositioned(
                onGloballyPositioned = SizeCaptor(sizeState),
            )
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(gradient.startColor),
                        Color(gradient.endColor),
                    ),
                    start = gradientPositionOffset(
                        position = gradient.startPosition,
                        size = sizeState.value,
                    ),
                    end = gradientPositionOffset(
                        position = gradient.endPosition,
                        size = sizeState.value,
                    ),
                ),
                shape = RoundedCornerShape(8.dp),
            )
    }
}
