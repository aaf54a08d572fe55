/*
 * Reports how far a card's center lies from the center of the visible window area, under the given
 * key. On every global layout pass it takes the node's bounds in window coordinates and finds the
 * center of the visible frame. If there is no frame, it uses the root view's center instead. It
 * calls onDistanceChanged only when the distance has moved by at least threshold since the last
 * report, and it passes the key to onDispose when the effect leaves composition.
 */
package com.torsano.ui.compose.components.cards

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import kotlin.math.abs
import kotlin.math.sqrt

internal class CardCenterDistanceLambda(
    private val key: String,
    private val onDispose: (String) -> Unit,
    private val threshold: Float,
    private val onDistanceChanged: (String, Float) -> Unit,
) : @Composable Modifier.() -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        val view = LocalView.current
        val visibleRect = remember { Rect() }
        val locationWindow = remember { IntArray(2) }
        val locationScreen = remember { IntArray(2) }
        // Remembered per key, so a new key starts with no previous distance and always reports its
        // first measurement.
        val lastDistance = remember(key) { mutableStateOf<Float?>(null) }

        DisposableEffect(key) {
            onDispose {
                onDispose(key)
            }
        }

        return modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
            val bounds = coordinates.boundsInWindow()
            val centerX = bounds.left + (bounds.width / 2f)
            val centerY = bounds.top + (bounds.height / 2f)

            view.getWindowVisibleDisplayFrame(visibleRect)
            // A frame with zero width or height falls back to the default center computed below.
            val hasWindowFrame = visibleRect.width() > 0 && visibleRect.height() > 0
            view.getLocationInWindow(locationWindow)
            view.getLocationOnScreen(locationScreen)
            // Offset of the window on screen, used to map the visible frame into window coordinates
            val centerOffsetX = locationScreen[0] - locationWindow[0]
            val centerOffsetY = locationScreen[1] - locationWindow[1]
            val defaultCenterX = if (view.rootView.width > 0) {
                view.rootView.width / 2f
            } else {
                view.width / 2f
            }
            val defaultCenterY = if (view.rootView.height > 0) {
                view.rootView.height / 2f
            } else {
                view.height / 2f
            }
            // Example: a visible frame spanning 0..1080 with a zero window offset gives a center
            // of 540, so a card whose bounds span 100..300 has centerX 200 and dx is -340.
            val viewCenterX = if (hasWindowFrame) {
                ((visibleRect.left + visibleRect.right) / 2f) - centerOffsetX
            } else {
                defaultCenterX
            }
            val viewCenterY = if (hasWindowFrame) {
                ((visibleRect.top + visibleRect.bottom) / 2f) - centerOffsetY
            } else {
                defaultCenterY
            }
            val dx = centerX - viewCenterX
            val dy = centerY - viewCenterY
            val distance = sqrt(dx * dx + dy * dy)
            val previous = lastDistance.value
            // A smaller change is dropped without updating lastDistance, so slow drift is still
            // reported once it adds up to threshold from the last reported value.
            if (previous == null || abs(previous - distance) >= threshold) {
                lastDistance.value = distance
                onDistanceChanged(key, distance)
            }
        }
    }
}
