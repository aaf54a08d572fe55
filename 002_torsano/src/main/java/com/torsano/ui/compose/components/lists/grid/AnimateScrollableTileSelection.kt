/*
 * Starts the scale animation when this tile's model id equals a non-null clicked id and the grid
 * reports it is ready. The isTileScaling flag lets only one run proceed at a time.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import com.torsano.ui.compose.TileModel

internal suspend fun animateScrollableTileSelection(
    clickedId: String?,
    model: TileModel,
    lazyGridIsReady: () -> Boolean,
    index: Int,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    scaleAnimationFinished: () -> Unit,
    isTileScaling: MutableState<Boolean>
) {
    if (clickedId != null && clickedId == model.id && lazyGridIsReady() && !isTileScaling.value) {
        // The flag is raised before the suspending call and lowered after it returns.
        isTileScaling.value = true
        tileScaleAnimationImpl(index, clickedId, scaleAnimatable, scaleAnimationFinished)
        isTileScaling.value = false
    }
}
