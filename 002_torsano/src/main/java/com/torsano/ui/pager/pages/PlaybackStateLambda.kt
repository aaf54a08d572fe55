/*
 * Keeps the progress timer and the player in step with a play flag. The timer gets the flag
 * through both its running field and its signals channel.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.IdleViewState

// play boolean → drives progressSource.running and its signal channel; on play of a video page,
// prepares the player with this page's url; otherwise calls play, which pauses the player, while storyState is set.
internal class PlaybackStateLambda(
    val viewModel: PollViewModel,
    val url: String,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(playing: Boolean) {
        val play: Boolean = playing
        val timer = viewModel.progressState
        timer.running = play
        // trySend never suspends, and its result is not checked.
        timer.signals.trySend(Unit)
        // Stopping on a video page, or any flag on an image page, reaches the else branch, which
        // pauses the player (play with no id pauses it) only when storyState is true.
        if (play && viewModel.page.isVideo) {
            viewModel.storytellerPlayer.prepare(url, 1, false, IdleViewState.INSTANCE)
        } else {
            if (viewModel.currentActivePageResumed.value) {
                viewModel.storytellerPlayer.play(null, IdleViewState.INSTANCE)
            }
        }
    }


}
