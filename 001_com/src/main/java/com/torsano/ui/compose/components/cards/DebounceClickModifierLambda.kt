/*
 * Builds the clickable modifier behind a debounced card tap with no ripple indication, so the only
 * press feedback is the scale bounce that BounceClickModifierLambda applies.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.CoroutineScope

internal class DebounceClickModifierLambda(
    private val enabled: Boolean,
    private val role: Role,
    private val clickInterval: Long,
    private val scope: CoroutineScope,
    private val scaleAnim: Animatable<Float, AnimationVector1D>,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // This is remembered, so the last accepted tap time survives recomposition even though a
        // new tap handler is created on every call. Starting at 0 lets the first tap through.
        val touchTime = remember { mutableLongStateOf(0L) }
        return Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            role = role,
            onClick = DebounceClickTapLambda(clickInterval, touchTime, scope, scaleAnim, onClick, model)
        )
    }
}
