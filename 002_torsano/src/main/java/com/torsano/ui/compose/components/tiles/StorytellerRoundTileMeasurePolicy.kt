/*
 * Measures the round tile's ConstraintLayout children by handing them to Measurer2 together with
 * the inline constraint set and layoutRevision. Reading recomposeTrigger and layoutTrigger inside
 * measure makes a write to either state run it again, and the placeables it collects go to
 * StorytellerRoundTileMeasureLayout for placement.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/*
 * MeasurePolicy for the tile ConstraintLayout interop.
 */
internal class StorytellerRoundTileMeasurePolicy(
    private val recomposeTrigger: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val layoutRevision: Int,
    private val layoutTrigger: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map for each pass; performMeasure fills it and the placement block reads this same
        // instance.
        val contentMap = mutableMapOf<Measurable, Placeable>()
        recomposeTrigger.value // read the state so we measure when the composable recompose
        val layoutSize: IntSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            contentMap,
            layoutRevision,
        )

        // The value is discarded; reading it here is enough to make a later write to layoutTrigger
        // invalidate this measurement.
        layoutTrigger.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = StorytellerRoundTileMeasureLayout(measurer, measurables, contentMap)
        )
    }
}
