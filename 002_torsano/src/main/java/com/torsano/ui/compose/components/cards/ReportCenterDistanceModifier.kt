/*
 * Reports how far a composable's center lies from the center of the visible window area. It
 * measures on every global positioning pass. onDistanceChanged is called only the first time a
 * distance is known, or when the distance has moved at least threshold from the last reported
 * value. onDispose receives the key when the key changes or the composable leaves composition.
 */
package com.torsano.ui.compose.components.cards

import android.graphics.Rect
import android.view.View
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

@Suppress("Unused")
internal class ReportCenterDistanceModifier(
    private val key: String,
    private val onDispose: (String) -> Unit,
    private val threshold: Float,
    private val onDistanceChanged: (String, Float) -> Unit
) {

    @Composable
    operator fun invoke(
        target: Modifier
    ): Modifier {
        val view = LocalView.current

        // The remembered Rect and the two arrays are scratch buffers that the View calls fill in
        // place on each measurement, so a layout pass allocates none of them.
        val displayFrame = remember { Rect() }

        val componentLocation = remember { IntArray(2) }

        val windowLocation = remember { IntArray(2) }

        // Keyed by key, so a new key resets this to null and the next measurement is always
        // reported.
        val lastDistance = remember(key) {
            mutableStateOf<Float?>(null)
        }

        // The effect's dispose block runs when key changes or the composable leaves composition,
        // telling the caller to drop state for the old key.
        DisposableEffect(key) {
            onDispose {
                this@ReportCenterDistanceModifier.onDispose(key)
            }
        }

        fun measureCenterDistance(coordinates: LayoutCoordinates) {
            val bounds = coordinates.boundsInWindow()

            val cardCenterX = bounds.left + (bounds.right - bounds.left) / 2f

            val cardCenterY = bounds.top + (bounds.bottom - bounds.top) / 2f

            view.getWindowVisibleDisplayFrame(displayFrame)

            // The frame can be empty, for example before the view is attached. In that case the
            // root view's center is used instead.
            val frameReady = displayFrame.width() > 0 && displayFrame.height() > 0

            view.getLocationInWindow(componentLocation)
            view.getLocationOnScreen(windowLocation)

            // The difference between the view's position on screen and its position in the window
            // is the window's offset on screen. Subtracting it converts the display frame into the
            // window coordinates that boundsInWindow uses.
            val windowOffsetX = (windowLocation[0] - componentLocation[0]).toFloat()

            val windowOffsetY = (windowLocation[1] - componentLocation[1]).toFloat()

            val rootView = view.rootView

            // Fallback center: the middle of the root view, or of this view when the root has no
            // width yet.
            var centerX = when {
                rootView.width > 0 -> rootView.width / 2f
                else -> view.width / 2f
            }

            var centerY = when {
                rootView.height > 0 -> rootView.height / 2f
                else -> view.height / 2f
            }

            if (frameReady) {
                // For example, a frame with left 0 and right 1080 and a window offset of 0 gives a
                // center X of 540.
                val safeCenterX =
                    (displayFrame.left + displayFrame.right) / 2f -
                            windowOffsetX

                val safeCenterY =
                    (displayFrame.top + displayFrame.bottom) / 2f -
                            windowOffsetY

                centerX = safeCenterX
                centerY = safeCenterY
            }

            val deltaX = cardCenterX - centerX

            val deltaY = cardCenterY - centerY

            val distance = sqrt(deltaX * deltaX + deltaY * deltaY)

            val currentDistance = lastDistance.value
            val isInitial = currentDistance == null
            // Example with threshold 10 and a last reported distance of 200: a new distance of 205
            // is not reported, while 211 is reported and stored. Only reported values are stored,
            // so small drifts add up until they cross the threshold.
            val isMeaningfulChange =
                currentDistance != null &&
                        abs(currentDistance - distance) >= threshold

            if (isInitial || isMeaningfulChange) {
                lastDistance.value = distance

                onDistanceChanged(key, distance)
            }
        }

        return target.onGloballyPositioned { coordinates ->
            measureCenterDistance(coordinates)
        }
    }
}
