/*
 * Flips a boolean state and marks the inline constraint set as dirty, so the next measure pass
 * rebuilds the constraints instead of reusing cached ones.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class StorytellerRoundTileToggle(
    private val state: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
        constraintSet.knownDirty = true
    }
}
