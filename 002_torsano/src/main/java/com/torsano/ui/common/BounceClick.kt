/*
 * Builds a composed modifier that makes an element clickable with no ripple and an image role,
 * ignores clicks arriving within one second of the last accepted one, and plays a short
 * shrink-then-restore scale after each accepted click. One remembered Animatable links the parts:
 * the click handler drives it from a remembered coroutine scope, and the trailing scale modifier
 * reads it. The caller's action runs before the animation is launched, so the animation never
 * delays it.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.launch

/**
 * Implements a subtle squash-and-release effect for interactive components.
 */
class BounceClick(
    private val enabled: Boolean,
    private val key: Any?,
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        @Suppress("UNUSED_PARAMETER") compositionFlags: Int,
    ): Modifier = Modifier.composed {
        // Remembered so the click handler and the scale modifier share one instance across
        // recompositions, starting at full size.
        val scaleAnim = remember { Animatable(1f) }
        val scope = rememberCoroutineScope()
        val accessibilityRole = Role.Image
        val debounceTime = 1000L

        // Because lastClickTime starts at 0, the first click always passes. For example, with
        // clicks at 5000 ms and 5600 ms the second is dropped, since 600 < 1000. A click at 6000
        // ms is accepted and becomes the new reference. Rejected clicks leave the timestamp
        // unchanged.
        val debounceModifier = Modifier.composed(
            fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
            key1 = "$key$enabled$enabled$debounceTime$accessibilityRole",
            inspectorInfo = debugInspectorInfo {
                name = "debounceClickable"
                properties["enabled"] = enabled
                properties["role"] = accessibilityRole
                properties["onClick"] = onClick
            },
            factory = {
                val lastClickTime = remember { mutableLongStateOf(0L) }
                val interactionSource = remember { MutableInteractionSource() }

                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClickLabel = null,
                    role = accessibilityRole,
                    onClick = {
                        val now = System.currentTimeMillis()
                        val cooldown = 1000L
                        if (now - lastClickTime.longValue < cooldown) return@clickable
                        lastClickTime.longValue = now

                        onClick()

                        scope.launch {
                            // Shrinks to 92% over 100 ms. A new animateTo on the same Animatable
                            // cancels any running one, so a later accepted click restarts from the
                            // current scale.
                            scaleAnim.animateTo(
                                targetValue = 0.92f,
                                animationSpec = tween(durationMillis = 100),
                            )
                            // Returns to full size over 150 ms, so a whole bounce takes 250 ms,
                            // which is shorter than the cooldown.
                            scaleAnim.animateTo(
                                targetValue = 1f,
                                animationSpec = tween(durationMillis = 150),
                            )
                        }
                    },
                )
            },
        )
        // Reading scaleAnim.value here makes this composed block recompose on each animation
        // frame.
        debounceModifier
            .scale(scaleAnim.value)
    }
}

/**
 * Makes the element clickable through [BounceClick]: debounced clicks and a short squash on each
 * accepted click.
 */
fun Modifier.bounceClick(enabled: Boolean, key: Any?, onClick: () -> Unit): Modifier =
    this.then(Modifier.composed { BounceClick(enabled, key, onClick)(this, currentComposer, 0) })
