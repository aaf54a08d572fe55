/*
 * Applies an overscroll stretch to one page. A shared Animatable offset is written by
 * SpringNestedScrollConnection and read by a graphics layer on every frame. The layer moves the
 * page by 30% of that offset and scales it slightly along the gesture axis, anchored at the edge
 * the offset points away from. When disabled, the modifier is returned unchanged and creates no
 * state.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * Модификатор растяжения страницы при перетаскивании за границу.
 * Смещает страницу и чуть растягивает её в направлении жеста. Дельты
 * nestedScroll, не использованные скроллом, обрабатывает [SpringNestedScrollConnection].
 */
class PageStretchModifier(
    private val enabled: Boolean,
    private val orientation: Orientation
) {
    @Composable
    fun Modifier.singlePageStretch(): Modifier {
        // Returning early means no coroutine scope, animation or connection is remembered for a
        // disabled instance.
        if (!enabled) return this

        val coroutineScope = rememberCoroutineScope()
        val offsetAnim = remember { Animatable(0f) }
        // Offset distance in pixels at which the stretch reaches its maximum; beyond it, progress
        // stays clamped at 1.
        val stretchDistance = with(LocalDensity.current) { 200.dp.toPx() }

        // Remembered without keys, so the connection is built once with the first orientation,
        // offset and stretch distance.
        val nestedScrollConnection = remember {
            SpringNestedScrollConnection(
                orientation = orientation,
                offsetAnimatable = offsetAnim,
                bound = stretchDistance,
                scope = coroutineScope
            )
        }

        // Значение анимации читается внутри graphicsLayer.
        return this
            .nestedScroll(nestedScrollConnection)
            .graphicsLayer {
                val offset = offsetAnim.value
                // Example at density 2: stretchDistance is 400px, so an offset of 100px gives
                // progress 0.25 and eased progress 0.15625.
                val progress = (abs(offset) / stretchDistance).coerceIn(0f, 1f)
                // Сглаживание smoothstep
                val easedProgress = progress * progress * (3f - 2f * progress)

                if (orientation == Orientation.Vertical) {
                    translationY = offset * 0.3f
                    // At full progress the gesture axis grows by 1.5% and the cross axis by 0.5%.
                    scaleY = 1f + easedProgress * 0.015f
                    scaleX = 1f + easedProgress * 0.005f
                    // A positive offset pins the top edge so the page stretches downward; a
                    // negative offset pins the bottom.
                    transformOrigin = TransformOrigin(0.5f, if (offset >= 0f) 0f else 1f)
                } else {
                    translationX = offset * 0.3f
                    scaleX = 1f + easedProgress * 0.015f
                    scaleY = 1f + easedProgress * 0.005f
                    transformOrigin = TransformOrigin(if (offset >= 0f) 0f else 1f, 0.5f)
                }
            }
    }
}
