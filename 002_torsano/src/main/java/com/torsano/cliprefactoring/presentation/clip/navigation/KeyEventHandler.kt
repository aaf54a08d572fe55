/*
 * Compose key handler that forwards the underlying Android key event to the focus navigator. It
 * reports the event as consumed when there is no navigator.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.ui.input.key.KeyEvent
import com.torsano.ui.util.FocusNavigator

internal class KeyEventHandler constructor(
    private val keyListener: FocusNavigator?
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent) =
        keyListener?.dispatchKeyEvent(keyEvent.nativeKeyEvent) ?: true
}
