/*
 * Runs the scrollable tile selection animation inside NonCancellable. Cancelling the caller
 * therefore does not interrupt the animation or skip the isTileScaling reset that follows it.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import com.torsano.ui.compose.TileModel

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun animateScrollableTileSelectionNonCancellable(
    clickedId: String?,
    model: TileModel,
    lazyGridIsReady: () -> Boolean,
    index: Int,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    scaleAnimationFinished: () -> Unit,
    isTileScaling: MutableState<Boolean>
) = withContext(NonCancellable) {
    // Arguments pass through unchanged; only the coroutine context differs.
    animateScrollableTileSelection(
        clickedId = clickedId,
        model = model,
        lazyGridIsReady = lazyGridIsReady,
        index = index,
        scaleAnimatable = scaleAnimatable,
        scaleAnimationFinished = scaleAnimationFinished,
        isTileScaling = isTileScaling,
    )
}
