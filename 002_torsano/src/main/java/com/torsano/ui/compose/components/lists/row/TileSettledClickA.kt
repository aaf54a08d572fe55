/*
 * Forwards a tile click only when the animatable is not running and the shared animating flag is
 * clear, so taps made during a tile animation are dropped.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import com.torsano.ui.compose.TileModel

internal class TileSettledClickA(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onClick: (String) -> Unit,
    private val model: TileModel,
    private val state: MutableState<Boolean>,
) {
    operator fun invoke() {
        if (
            !animatable.isRunning &&
            !isTileAnimating(state)
        ) {
            onClick(model.id)
        }
    }
}
