/*
 * Modifiers that report when a composable element gains or loses any overlap with the window's
 * visible display frame. Both public modifiers share one composed modifier that keeps remembered
 * scratch buffers and the last reported value. On every global layout pass it calls
 * updateVisibility, which moves the display frame into window coordinates and asks
 * visibleFractionIn for the covered share, firing the callback only on change.
 */
package com.torsano.ui.compose.components.lists

import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView

import kotlin.math.max
import kotlin.math.min

/**
 * Reports whether any part of this element lies inside the window's visible display frame.
 */
fun Modifier.onListVisibilityChanged(
    onVisibilityChanged: (Boolean) -> Unit,
): Modifier = onVisibleBoundsChanged(onVisibilityChanged)

/**
 * Tile-level visibility: reports the tile index whenever any part of it enters or leaves the visible display frame.
 */
fun Modifier.onTileVisibilityChanged(
    index: Int,
    onVisibilityChanged: (Int, Boolean) -> Unit,
): Modifier =
    onVisibleBoundsChanged { visible ->
        onVisibilityChanged(index, visible)
    }

private fun Modifier.onVisibleBoundsChanged(
    onVisibilityChanged: (Boolean) -> Unit,
): Modifier = composed {
    val view = LocalView.current
    // These buffers are reused across layout passes instead of being allocated on each call.
    val screenRect = remember { android.graphics.Rect() }
    val windowLoc = remember { IntArray(2) }
    val screenLoc = remember { IntArray(2) }
    // Starts as null so the first layout pass always reports, whether the element is visible or
    // not.
    val lastVisible = remember { mutableStateOf<Boolean?>(null) }

    onGloballyPositioned { coords ->
        updateVisibility(
            view = view,
            screenRect = screenRect,
            windowLoc = windowLoc,
            screenLoc = screenLoc,
            minOverlap = 0f,
            lastVisible = lastVisible,
            onChanged = onVisibilityChanged,
            coords = coords,
        )
    }
}

private fun updateVisibility(
    view: View,
    screenRect: android.graphics.Rect,
    windowLoc: IntArray,
    screenLoc: IntArray,
    minOverlap: Float,
    lastVisible: MutableState<Boolean?>,
    onChanged: (Boolean) -> Unit,
    coords: LayoutCoordinates,
) {
    view.getWindowVisibleDisplayFrame(screenRect)
    view.getLocationInWindow(windowLoc)
    view.getLocationOnScreen(screenLoc)
    // The display frame is in screen coordinates while the bounds are in window coordinates, so ox
    // and oy give the window's offset on screen, which is subtracted from the frame below.
    val ox = (screenLoc[0] - windowLoc[0]).toFloat()
    val oy = (screenLoc[1] - windowLoc[1]).toFloat()
    val fraction = visibleFractionIn(coords.boundsInWindow(), screenRect, ox, oy)
    // With minOverlap 0 any positive overlap counts, and otherwise the fraction must reach the
    // threshold.
    val isVisible = if (minOverlap == 0f) fraction > 0f else fraction >= minOverlap
    if (lastVisible.value != isVisible) {
        lastVisible.value = isVisible
        onChanged(isVisible)
    }
}

private fun visibleFractionIn(
    bounds: Rect,
    screenRect: android.graphics.Rect,
    ox: Float,
    oy: Float,
): Float {
    // Zero-sized elements or an empty frame count as not visible, which also avoids dividing by
    // zero.
    if (bounds.width <= 0f || bounds.height <= 0f ||
        screenRect.width() <= 0 || screenRect.height() <= 0
    ) {
        return 0f
    }
    val left = max(bounds.left, screenRect.left - ox)
    val top = max(bounds.top, screenRect.top - oy)
    val right = min(bounds.right, screenRect.right - ox)
    val bottom = min(bounds.bottom, screenRect.bottom - oy)
    val w = (right - left).coerceAtLeast(0f)
    val h = (bottom - top).coerceAtLeast(0f)
    // Bounds of 0..100 by 0..200 with the frame starting at y 50 leave 100 by 150 covered, a
    // fraction of 0.75.
    return (w * h) / (bounds.width * bounds.height)
}
