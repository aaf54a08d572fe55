/*
 * Builds the resume callback for a lifecycle resume/pause effect. If the model still asks for a
 * bounce on resume, a coroutine waits 200 ms, then bounces the shared animatable by 100 dp.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.torsano.ui.util.bounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CardBounceResumeEffectLambda(
    model: CardUiModel,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
): (LifecycleResumePauseEffectScope) -> LifecyclePauseOrDisposeEffectResult =
    { resumePauseScope ->
        if (model.animateBounce) {
            scope.launch {
                delay(200L)
                animatable.bounce(amplitudeDp = 100)
                // The flag is cleared only after the bounce completes. If the coroutine is
                // cancelled earlier, the flag stays set and the next resume retries.
                model.animateBounce = false
            }
        }
        resumePauseScope.onPauseOrDispose { }
    }
