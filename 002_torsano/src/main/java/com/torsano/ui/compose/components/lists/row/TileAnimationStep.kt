/*
 * Plays a pulse animation on one tile and then fires its click, using a shared boolean state as an
 * "animating" flag so a second run for the same tile is skipped while one is in progress.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import com.torsano.data.platform.BaseLogger
import com.torsano.ui.compose.TileModel
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.util.PulseAnimator
import kotlinx.coroutines.delay

internal class TileAnimationStep(
    private val tileId: String?,
    private val model: TileModel,
    private val isEnabled: () -> Boolean,
    private val index: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onClick: (String) -> Unit,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        // Runs only when the requested id is non-null and matches this tile, the enabled check
        // passes, and no animation is already flagged.
        if (tileId != null && tileId == model.id && isEnabled() && !isTileAnimating(state)) {
            // The flag is set before the first suspension, so a call made while this one is
            // suspended sees it and skips.
            setBooleanState(state, true)
            val logger = (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).platformProvider.get()
                .let { it as BaseLogger }
            logger.logV("animating tile [index=$index] $tileId", "TileAnimation")
            PulseAnimator.animatePulse(animatable, 100)
            onClick(model.id)
            // The flag stays set for 200 ms after the click, so clicks gated on it are ignored
            // during that time.
            delay(200)
            setBooleanState(state, false)
            (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).platformProvider.get()
                .let { it as BaseLogger }
                .logV("animating tile [$index] $tileId, done", "TileAnimation")
        }
    }
}
