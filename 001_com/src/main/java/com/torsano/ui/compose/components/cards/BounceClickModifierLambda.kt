/*
 * Combines a debounced click with a scale bounce for a card. It creates the shared scale animation
 * and composition scope and hands them to both the debounced clickable and its inspector info. It
 * wraps the result in Modifier.composed and then scales by the animation's current value.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role

internal class BounceClickModifierLambda(
    private val enabled: Boolean,
    private val key: Any,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The animation starts at 1 (full size). The tap handler animates it, and the final scale
        // modifier reads it.
        val scaleAnim = remember { Animatable(1f) }
        // This scope is tied to the composition, so a running bounce is cancelled when the card
        // leaves.
        val scope = rememberCoroutineScope()
        val debounceKey = "$key$enabled"
        val debounceInterval = 1000L
        val role = Role.Image
        val debounceModifier = DebounceClickModifierLambda(
            enabled = enabled,
            role = role,
            clickInterval = debounceInterval,
            scope = scope,
            scaleAnim = scaleAnim,
            onClick = onClick,
            model = model
        )
        return modifier.composed(
            fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
            key1 = "$debounceKey$enabled$debounceInterval$role",
            inspectorInfo = if (isDebugInspectorInfoEnabled) {
                DebounceClickInspectorLambda(
                    enabled = enabled,
                    clickInterval = debounceInterval,
                    role = role,
                    scope = scope,
                    scaleAnim = scaleAnim,
                    onClick = onClick,
                    model = model
                )
            } else {
                NoInspectorInfo
            },
            factory = { debounceModifier(this) }
        ).scale(scaleAnim.value)
    }
}
