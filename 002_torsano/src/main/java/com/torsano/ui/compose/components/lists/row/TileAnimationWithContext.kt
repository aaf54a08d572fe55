/*
 * Runs the tile pulse-and-click step in a non-cancellable context.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import com.torsano.ui.compose.TileModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class TileAnimationWithContext(
    private val tileId: String?,
    private val model: TileModel,
    private val isEnabled: () -> Boolean,
    private val index: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onClick: (String) -> Unit,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        // With NonCancellable, the step keeps going even if the caller's coroutine is cancelled
        // mid-animation, so the animating flag set at its start still gets reset at its end
        // instead of staying true.
        withContext(NonCancellable) {
            TileAnimationStep(
                tileId = tileId,
                model = model,
                isEnabled = isEnabled,
                index = index,
                animatable = animatable,
                onClick = onClick,
                state = state,
            ).run()
        }
    }
}
