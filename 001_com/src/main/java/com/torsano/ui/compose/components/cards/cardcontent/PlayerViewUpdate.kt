/*
 * Applies the current card state to the player on each view update. It sets the audio attributes,
 * derives the volume from the mute and active flags, and plays only while the lifecycle is resumed
 * and the card is active; otherwise it pauses.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer

private class PlayerViewUpdate(
    private val player: ExoPlayer,
    private val isMuted: Boolean,
    private val isActive: Boolean,
    private val lifecycleState: State<Lifecycle.State>,
    private val hasStarted: MutableState<Boolean>,
    private val onStart: State<() -> Unit>,
) {
    operator fun invoke(view: View) {
        val isResumed = lifecycleState.value == Lifecycle.State.RESUMED

        player.setAudioAttributes(
            cardAudioAttributes,
            false,
        )
        // Sound needs the card to be both unmuted and active; for example, unmuted but inactive
        // gives a volume of 0.
        player.volume = if (!isMuted && isActive) 1f else 0f

        if (isResumed && isActive) {
            // The start callback fires only once.
            if (!hasStarted.value) {
                onStart.value.invoke()
                hasStarted.value = true
            }
            player.play()
        } else {
            player.pause()
        }
    }
}
