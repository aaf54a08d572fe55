/*
 * A function object that fills an InspectorInfo for a debounced click modifier by writing the
 * modifier name and the enabled flag, debounce interval and role into the property map; the stored
 * scope, animatable, callback and model are used by the coroutine that the onClick entry launches.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Inspector info for the card layout's debounced bounce click modifier.
 *
 * Records enabled, debounce interval and role; the "onClick" entry launches the
 * bounce animation (scale 0.95f, then 1.0f) followed by [onClick] with [model].
 */
internal class CardLayoutDebounceClickInspector(
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val role: Role,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) : (InspectorInfo) -> Unit {

    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = enabled
        info.properties["debounceInterval"] = debounceInterval
        info.properties["role"] = role
        // The map reference is taken first; the onClick entry holds a lambda that launches
        // the animation only when it is invoked.
        val properties = info.properties
        properties["onClick"] = {
            scope.launch {
                animatable.animateTo(0.95f)
                animatable.animateTo(1f)
                onClick(model)
            }
        }
    }
}
