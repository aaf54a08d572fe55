/*
 * Fills the debug inspector entry for the debounced clickable modifier. It names the modifier and
 * records the enabled flag, the interval and the semantic role that BounceClickModifierLambda
 * passes in. It also holds the shared scope, scale animation, callback and model, and records as
 * onClick a callback that launches animateBounceClick with them.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DebounceClickInspectorLambda(
    private val enabled: Boolean,
    private val clickInterval: Long,
    private val role: Role,
    private val scope: CoroutineScope,
    private val scaleAnim: Animatable<Float, AnimationVector1D>,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = enabled
        // The interval is in milliseconds, the same value the tap handler compares against.
        info.properties["debounceInterval"] = clickInterval
        info.properties["role"] = role
        val properties = info.properties
        properties["onClick"] = { scope.launch { animateBounceClick(scaleAnim, onClick, model) } }
    }
}
