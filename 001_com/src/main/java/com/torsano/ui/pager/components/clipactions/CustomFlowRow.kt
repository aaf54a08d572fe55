/*
 * Composable wrapper that lays out its content with FlowRowMeasurePolicy, using the current screen
 * density to convert the spacing from Dp to pixels.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun CustomFlowRow(
    modifier: Modifier,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current

    // The policy is rebuilt only when the density or either spacing changes, so recompositions
    // with the same values reuse one instance.
    val measurePolicy = remember(density, horizontalSpacing, verticalSpacing) {
        FlowRowMeasurePolicy(
            density = density,
            horizontalSpacing = horizontalSpacing,
            verticalSpacing = verticalSpacing
        )
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
