/*
 * Records which clip is playing and its playback state on the tabs view model, then asks the view
 * model to refresh.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import kotlinx.coroutines.flow.update

internal class ClipPlaybackUpdate(private val viewModel: ClipFeedViewModel) {
    operator fun invoke(clip: ClipModel, playbackState: PlaybackState) {
        // Both fields are set in one update, so they always change together, and refresh runs only
        // after they are stored.
        viewModel.mutableState.update {
            it.copy(
                currentPlaybackState = playbackState,
                currentPlaybackClipId = clip.id,
            )
        }
        viewModel.refresh()
    }
}
