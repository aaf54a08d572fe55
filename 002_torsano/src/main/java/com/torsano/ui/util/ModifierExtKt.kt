/*
 * Modifier helpers that differ between TV and mobile. One picks between two modifier builders by
 * device type. Another routes D-pad, select and play/pause keys through TvKeyHandler. A third
 * animates a focus-driven scale, which takes effect only on TVs.
 */
package com.torsano.ui.util

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext

/**
 * Only the chosen builder lambda is invoked, and the TV check runs again on every call.
 */
internal inline fun Modifier.tvOrMobileModifier(
    context: Context,
    crossinline tvModifier: () -> Modifier,
    crossinline mobileModifier: () -> Modifier
) = then(if (context.isTelevision()) tvModifier() else mobileModifier())

/**
 * Every default returns false, so keys without a callback stay unhandled.
 */
internal fun Modifier.tvKeyInput(
    onDown: () -> Boolean = { false },
    onUp: () -> Boolean = { false },
    onRight: () -> Boolean = { false },
    onMediaPlayOrPause: () -> Boolean = { false },
    onSelect: () -> Boolean = { false }
) = onKeyEvent(
    TvKeyHandler(
        onDown = onDown,
        onUp = onUp,
        onRight = onRight,
        onMediaPlayOrPause = onMediaPlayOrPause,
        onSelect = onSelect
    )
)

@Composable
internal fun Modifier.Companion.tvSurfaceScale(focused: Boolean): Modifier {
    val context = LocalContext.current
    // On non-TV devices this returns the empty Modifier, with no animation state.
    if (!context.isTelevision()) return this
    // Keyed on focused, so the target is 1.1 while focused and 1 otherwise. Growing takes 300 ms
    // and shrinking takes 500 ms.
    val targetValue = remember(focused) { mutableFloatStateOf(if (focused) 1.1f else 1f) }
    val surfaceScale = animateFloatAsState(
        targetValue = targetValue.floatValue,
        label = "tv-surface-scale",
        animationSpec = tween(
            durationMillis = if (focused) 300 else 500,
            delayMillis = 0,
            easing = EasingDefaults.standardEasing
        )
    )

    // Scales the drawing about the center of the draw area, so a 100x100 surface at 1.1 paints as
    // 110x110 around (50, 50). Layout size stays the same.
    return drawWithContent {
        val scale = surfaceScale.value

        val pivot = center
        val transformContext = drawContext
        val saveSize = transformContext.size
        transformContext.canvas.save()
        try {
            transformContext.transform.scale(scale, scale, pivot)
            drawContent()
        } finally {
            transformContext.canvas.restore()
            transformContext.size = saveSize
        }
    }
}
