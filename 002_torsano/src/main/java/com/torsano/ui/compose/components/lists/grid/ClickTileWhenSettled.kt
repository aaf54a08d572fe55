/*
 * Forwards a tile click to onTileClicked with the model's id. This happens only while no scale
 * animation runs on scaleAnimatable and the shared isTileScaling flag is false.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import com.torsano.ui.compose.TileModel

internal class ClickTileWhenSettled(
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val onTileClicked: (id: String) -> Unit,
    private val model: TileModel,
    private val isTileScaling: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clicks that arrive mid-animation are dropped, not queued.
        if (!scaleAnimatable.isRunning) {
            if (isTileScaling.value.not()) {
                onTileClicked(model.id)
            }
        }
    }
}
