/*
 * Decides on each update of the hosting view whether the ExoPlayer plays or pauses. It weighs the
 * autoplay flag, the lifecycle state and the pause reason, and ClipPlayerViewContent passes it as
 * the AndroidView update callback.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason

/**
 * PlayerResumeHandler - Handles player resume logic when view is updated
 *
 * Ensures player state is properly synchronized based on lifecycle state and pause reason.
 *
 * @param autoPlay Whether autoplay is enabled for this clip
 * @param player The ExoPlayer instance
 * @param lifecycleState Current lifecycle state
 * @param pauseReason Current pause reason state
 */
class PlayerResumeHandler(
    private val autoPlay: Boolean,
    private val player: ExoPlayer,
    private val lifecycleState: androidx.compose.runtime.State<Lifecycle.State>,
    private val pauseReason: androidx.compose.runtime.MutableState<PauseReason>
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Both values are read on every call, so a change to either state reruns this AndroidView
        // update callback.
        val currentLifecycleState = lifecycleState.value
        val reason = pauseReason.value

        // Play happens only for RESUMED with autoPlay and reason NONE. For example, RESUMED with
        // autoPlay but any other reason still pauses.
        if (currentLifecycleState == Lifecycle.State.RESUMED) {
            if (autoPlay) {
                if (reason == PauseReason.NONE) {
                    player.play()
                } else {
                    player.pause()
                }
            } else {
                player.pause()
            }
        } else {
            player.pause()
        }
    }
}
