/*
 * Maps key-up events from a remote or keyboard to callbacks. Each callback's Boolean result is
 * returned as whether the event was consumed.
 */
package com.torsano.ui.util

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class KeyEventHandler(
    private val onDown: () -> Boolean,
    private val onUp: () -> Boolean,
    private val onRight: () -> Boolean,
    private val onPlayPause: () -> Boolean,
    private val onSelect: () -> Boolean
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-down events are never handled, so an action fires once on release and holding a key
        // does not repeat it.
        if (event.type != KeyEventType.KeyUp) return false
        // Matches on the Android key code, so centre, Enter and numpad Enter all select. Left,
        // back and any other key return false and keep propagating.
        return when (event.nativeKeyEvent.keyCode) {
            android.view.KeyEvent.KEYCODE_DPAD_CENTER -> onSelect()
            android.view.KeyEvent.KEYCODE_ENTER -> onSelect()
            android.view.KeyEvent.KEYCODE_NUMPAD_ENTER -> onSelect()
            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> onRight()
            android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> onPlayPause()
            android.view.KeyEvent.KEYCODE_DPAD_UP -> onUp()
            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> onDown()
            else -> false
        }
    }
}
