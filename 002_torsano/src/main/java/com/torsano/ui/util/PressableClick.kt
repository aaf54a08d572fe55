/*
 * Adapts a clickable element to PlayerControls: play and pause set and clear the observable
 * pressed state, stop fires onClick, and isPlaying reports whether the element is enabled.
 */
package com.torsano.ui.util

import androidx.compose.runtime.mutableStateOf

internal class PressableClick(
    var onClick: () -> Unit,
    var enabled: Boolean
) : PlayerControls {
    val pressed = mutableStateOf(false)
    override fun play() {
        pressed.value = true
    }

    override fun pause() {
        pressed.value = false
    }

    override fun stop() = onClick()

    override fun isPlaying(): Boolean = enabled
}
