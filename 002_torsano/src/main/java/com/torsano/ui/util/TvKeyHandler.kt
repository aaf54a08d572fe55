/*
 * Maps TV remote key releases to callbacks, as a function from a Compose key event to a handled
 * flag that suits onKeyEvent. Each callback's Boolean is returned unchanged, so the callback
 * decides whether the event is treated as handled. Key-down events and unlisted keys always return
 * false.
 */
package com.torsano.ui.util

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class TvKeyHandler(
    val onDown: () -> Boolean,
    val onUp: () -> Boolean,
    val onRight: () -> Boolean,
    val onMediaPlayOrPause: () -> Boolean,
    val onSelect: () -> Boolean
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // 1. Filter: Only handle KeyUp events
        if (keyEvent.type != KeyEventType.KeyUp) {
            return false
        }

        // 2. Get the key code and handle the specific buttons
        return when (keyEvent.nativeKeyEvent.keyCode) {
            NativeKeyEvent.KEYCODE_DPAD_DOWN -> {
                onDown()
            }
            NativeKeyEvent.KEYCODE_DPAD_UP -> {
                onUp()
            }
            NativeKeyEvent.KEYCODE_DPAD_RIGHT -> {
                onRight()
            }
            NativeKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                onMediaPlayOrPause()
            }
            // Numpad Enter, Enter and the D-pad center key all select
            NativeKeyEvent.KEYCODE_NUMPAD_ENTER,
            NativeKeyEvent.KEYCODE_ENTER,
            NativeKeyEvent.KEYCODE_DPAD_CENTER -> {
                onSelect()
            }
            else -> {
                // Return false if it's some other key (like Volume Mute, Channel Up/Down, etc.)
                false
            }
        }
    }
}
