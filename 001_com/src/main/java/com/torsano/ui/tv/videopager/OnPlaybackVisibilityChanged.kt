/*
 * Reacts to a page's playback visibility. When the page turns visible, it is marked playing, its
 * clip is loaded into the player, any pending delayed load is cancelled and the loaded flag is
 * set.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.Job

internal class OnPlaybackVisibilityChanged(
    private val state: TvPlayerState,
    private val onLoad: (ClipModel, ExoPlayer) -> Unit,
    private val clip: ClipModel,
    private val player: ExoPlayer,
    private val loadJob: MutableState<Job?>,
    private val hasLoaded: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // A false value changes nothing here; hasLoaded only ever goes from false to true.
        if (visible) {
            // Mark this page as playing
            state.state.value = PlayingState

            // Load the clip into the player
            onLoad(clip, player)

            // Cancel any pending delayed load
            loadJob.value?.cancel()

            // Track if we've ever loaded this player
            if (!hasLoaded.value) {
                hasLoaded.value = true
            }
        }
    }
}
