/*
 * When playback starts, logs it through the view model's analytics tracker with its extras, then
 * reports the clip to the callback as PLAYING.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.usecases.analytics.ClipViewAnalyticsTracker

internal class PlaybackStartedTracker(
    private val viewModel: SingleClipViewModel,
    private val onPlaybackState: (ClipModel, PlaybackState) -> Unit,
) : (ClipModel, ExoPlayer) -> Unit {
    override fun invoke(clip: ClipModel, exoPlayer: ExoPlayer) {
        (viewModel.analyticsTracker as ClipViewAnalyticsTracker)
            .trackPlaybackStarted(
                clip = clip,
                exoPlayer = exoPlayer,
                extras = viewModel.extras,
            )
        // This runs after tracking. If the tracker is not a ClipViewAnalyticsTracker, the cast
        // throws and this state is never reported.
        onPlaybackState(clip, PlaybackState.PLAYING)
    }
}
