/*
 * Builds a modifier that makes a card clickable with a scale pulse and ignores taps that come too
 * soon after the last accepted one. The click handler launches a coroutine that runs
 * bounceAndNotify on a shared Animatable. The scale modifier at the end of the chain reads that
 * Animatable's value, so the card redraws at the animated scale while the pulse runs. The time of
 * the last accepted click lives in remembered state inside the composed block.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.launch

@Suppress("Unused")
internal class CardBounceClick(
    private val enabled: Boolean,
    private val key: Any,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(
        target: Modifier
    ): Modifier {
        // Starts at 1f, the unscaled size. The click handler animates it and the trailing scale
        // modifier reads it.
        val scaleAnim = remember { Animatable(1f) }
        // This scope is tied to the composition, so a pulse that is still running is cancelled
        // when the card leaves composition.
        val scope = rememberCoroutineScope()

        val clickKey = "$key$enabled"
        // The same 1000 ms value sets the minimum gap between accepted clicks and is the duration
        // shown in the inspector.
        val clickAnimationDurationMillis: Long = 1000L
        val role = Role.Image

        // The inspector properties are built only when debug inspector info is enabled. Otherwise
        // NoInspectorInfo is used.
        val props: InspectorInfo.() -> Unit = if (isDebugInspectorInfoEnabled) {
            {
                name = "bounceClick"

                properties["enabled"] = enabled
                properties["clickAnimationDuration"] = clickAnimationDurationMillis
                properties["role"] = role
                properties["scaleAnim"] = scaleAnim
                properties["scope"] = scope
                properties["onClick"] = onClick
                properties["model"] = model
            }
        } else {
            NoInspectorInfo
        }

        // Compose rebuilds the composed block whenever key1 changes, which also resets
        // lastClickTime and the interaction source. For example, toggling enabled changes the key
        // string.
        return Modifier
            .composed(
                fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
                key1 = "$clickKey$enabled$clickAnimationDurationMillis$role",
                inspectorInfo = props
            ) {
                // Starts at 0, so the first click always passes the gap check. For example, with a
                // click accepted at time t, a click at t+400 is ignored because 400 < 1000, and a
                // click at t+1000 is accepted.
                var lastClickTime by remember {
                    mutableLongStateOf(0L)
                }

                val interactionSource = remember {
                    MutableInteractionSource()
                }

                // Ignores clicks arriving within the interval of the last accepted one
                val handler: () -> Unit = {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= clickAnimationDurationMillis) {
                        lastClickTime = now
                        // onClick runs only after the pulse has finished, because bounceAndNotify
                        // suspends on the animation before it calls onClick.
                        scope.launch {
                            bounceAndNotify(scaleAnim, onClick, model)
                        }
                    }
                }

                // indication = null turns off the default ripple, so the scale pulse is the only
                // visual feedback.
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    role = role,
                    onClick = handler
                )
            }
            .scale(scaleAnim.value)
    }
}
