/*
 * Sets the owner's buffering flag from a playback state, and is passed to runAndRescheduleHide as
 * the update step.
 */
package com.torsano.ui.customviews

import androidx.media3.common.Player

internal class BufferingStateUpdate(
    private val owner: PlayerVisibilityListener,
    private val playbackState: Int
) : () -> Unit {
    override fun invoke() {
        // Any state other than STATE_BUFFERING, such as ready or ended, clears the flag.
        owner.buffering = playbackState == Player.STATE_BUFFERING
    }
}
