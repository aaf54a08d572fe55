/*
 * Runs the selection scale animation for the clicked tile only. The shared isTileScaling flag
 * blocks overlapping runs while one is suspended.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import com.torsano.ui.compose.TileModel

internal suspend fun animateNonScrollableTileSelection(
    clickedId: String?,
    model: TileModel,
    lazyGridIsReady: () -> Boolean,
    index: Int,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    scaleAnimationFinished: () -> Unit,
    isTileScaling: MutableState<Boolean>
) {
    if (clickedId != null && clickedId == model.id && lazyGridIsReady() && !isTileScaling.value) {
        // The flag is set before suspending so that concurrent callers skip. It is cleared
        // once the animation call returns or is cancelled.
        isTileScaling.value = true
        try {
            tileScaleAnimationImpl(index, clickedId, scaleAnimatable, scaleAnimationFinished)
        } finally {
            isTileScaling.value = false
        }
    }
}
