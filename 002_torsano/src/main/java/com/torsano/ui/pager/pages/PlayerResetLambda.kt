/*
 * Rebuilds the player when a surface state arrives, keeping its repeat mode and reloading the same
 * url.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.customviews.ViewState

// (forceNewSurface, surfaceState) → if no surface state, ignore. Otherwise reset the pending
// timestamp and source, recreate the player with its previous repeat mode and prepare the
// current url again.
internal class PlayerResetLambda(
    val viewModel: PollViewModel,
) : suspend (Boolean, ViewState?) -> Unit {
    override suspend fun invoke(forceNewSurface: Boolean, surfaceState: ViewState?) {
        if (surfaceState == null) return

        // The cast throws ClassCastException if the player is any other implementation.
        val player = viewModel.storytellerPlayer as StorytellerPlayerImpl
        val newSurface: Boolean = forceNewSurface
        player.pendingTimestamp = 0L
        val sourceMutable = player.source
        // Clearing the source flow first lets its collectors see no source while the player is
        // rebuilt.
        sourceMutable.value = null
        // The repeat mode is read before releasePlayer so setupPlayer gets the old mode; with no
        // exoPlayer it falls back to 0.
        val repeatMode: Int = player.exoPlayer?.repeatMode ?: 0
        player.releasePlayer()
        player.setupPlayer(repeatMode, newSurface, false)
        // The url is read after setup, and a null url leaves the new player unprepared.
        val url = player.url
        if (url != null) {
            player.prepareSource(url)
        }
    }


}
