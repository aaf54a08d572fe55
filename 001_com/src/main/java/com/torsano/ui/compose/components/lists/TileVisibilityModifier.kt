/*
 * Reports whether any part of a composable overlaps the visible area of its window, and calls back
 * only when that answer changes. On each global layout pass it reads the window's visible frame,
 * which is in screen coordinates, and shifts it into window coordinates by the gap between the
 * host view's screen and window locations. It then intersects that frame with the node's window
 * bounds. Any overlap counts as visible, and the last reported answer is remembered so that
 * repeated passes with the same result stay silent. The tile variant only adds an index to the
 * callback.
 */
package com.torsano.ui.compose.components.lists

import android.graphics.Rect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView

/**
 * Detects when a portion of the composable is visible on screen and triggers a callback when the visibility changes.
 */
fun Modifier.onListVisibilityChanged(
    onVisibilityChanged: (isVisible: Boolean) -> Unit
) = composed {
    val view = LocalView.current
    // The Rect and both arrays are remembered, so every layout pass reuses them instead of
    // allocating new ones.
    val windowRect = remember { Rect() }
    val intArray1 = remember { IntArray(2) }
    val intArray2 = remember { IntArray(2) }
    // Starts as null, so the first pass always fires the callback, whether the node is visible or
    // not.
    val oldVisibility = remember { mutableStateOf<Boolean?>(null) }

    this
        .onGloballyPositioned {
            // Calculate actual window bounds and offset from the screen.
            view.getWindowVisibleDisplayFrame(windowRect)
            view.getLocationInWindow(intArray1)
            view.getLocationOnScreen(intArray2)
            // This is the window origin on screen. For example, a view at window y 0 and screen y
            // 100 gives a yOffset of 100.
            val xOffset = (intArray2[0] - intArray1[0]).toFloat()
            val yOffset = (intArray2[1] - intArray1[1]).toFloat()

            val bounds = it.boundsInWindow()

            val visibleCount = when {
                // A zero-size node or frame counts as hidden, which also keeps totalArea below
                // from being zero.
                bounds.width <= 0f || bounds.height <= 0f -> 0f // NOT OK
                windowRect.width() <= 0 || windowRect.height() <= 0 -> 0f // NOT OK
                else -> {
                    // The visible frame is in screen coordinates, so shift it back into window coordinates.
                    val visibleLeft = maxOf(bounds.left, windowRect.left - xOffset)
                    val visibleTop = maxOf(bounds.top, windowRect.top - yOffset)
                    val visibleRight = minOf(bounds.right, windowRect.right - xOffset)
                    val visibleBottom = minOf(bounds.bottom, windowRect.bottom - yOffset)

                    // Clamping to zero matters when the rectangles do not overlap on both axes,
                    // because two negative spans would otherwise multiply into a positive area.
                    val visibleWidth = (visibleRight - visibleLeft).coerceAtLeast(0f)
                    val visibleHeight = (visibleBottom - visibleTop).coerceAtLeast(0f)

                    val visibleArea = visibleWidth * visibleHeight
                    val totalArea = bounds.height * bounds.width

                    // The result is a fraction from 0 to 1. A 100x200 node with 100x50 inside the
                    // frame gives 0.25.
                    visibleArea / totalArea // OK
                }
            }
            // Only zero versus positive is used here, so a single overlapping pixel counts as
            // visible.
            val isVisible = visibleCount > 0f
            val currentVisibility = oldVisibility.value

            if(currentVisibility != isVisible) {
                oldVisibility.value = isVisible
                onVisibilityChanged(isVisible)
            }
        }
}

/**
 * Forwards each change together with the given index, so one callback can serve many tiles.
 */
fun Modifier.onTileVisibilityChanged(
    index: Int,
    onVisibilityChanged: (index: Int, isVisible: Boolean) -> Unit
) = onListVisibilityChanged { isVisible -> onVisibilityChanged(index, isVisible) }
