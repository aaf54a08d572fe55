/*
 * Captures the model and animatable in a composable lambda that runs CardBounceResumeEffect with
 * them, so the bounce effect can be passed as slot content.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable

internal fun CardBounceResumeEffectContent(
    model: CardUiModel,
    animatable: Animatable<Float, AnimationVector1D>,
): @Composable (() -> Unit) =
    {
        CardBounceResumeEffect(
            model = model,
            animatable = animatable,
        )
    }
