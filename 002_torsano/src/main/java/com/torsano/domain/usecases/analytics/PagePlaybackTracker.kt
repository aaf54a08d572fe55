/*
 * Tracks playback time for a single story page. restart() resets the paused, buffering and
 * watchedMillis state, then starts a coroutine in the supplied scope that listens to the player's
 * playing and ready flows. On each emission, while neither paused nor buffering is set, it adds
 * the ExoPlayer's position advance since the previous emission to watchedMillis.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PagePlaybackTracker(
    private val playbackAnalyticsUsecases: AnalyticsPort,
    private val storytellerPlayer: PlayerBase,
    private val story: Story,
    index: Int,
    private val page: Page,
    private val coroutineScope: CoroutineScope,
    private val properties: Map<String, String>?
) {

    /**
     * One-based page number: index 0 gives page 1.
     */
    private val pageNumber = index + 1
    private var paused: Boolean = false
    private var buffering: Boolean = false
    private var active: Boolean = true

    private var watchedMillis: Long = 0L
    private var lastPositionMillis: Long = 0L
    private var playbackJob: Job? = null

    fun restart() {
        paused = false
        buffering = false
        watchedMillis = 0L

        // Requires storytellerPlayer to be a StorytellerPlayerImpl; any other PlayerBase makes
        // this cast throw ClassCastException.
        val exoPlayer = (storytellerPlayer as StorytellerPlayerImpl).exoPlayer

        playbackJob?.cancel()
        // Without a player the previous (cancelled) job is left in place
        if (exoPlayer != null) {
            lastPositionMillis = exoPlayer.currentPosition
            // Both collectors are launched as children of this job, so cancelling playbackJob on
            // the next restart stops both.
            playbackJob = coroutineScope.launch {
                (storytellerPlayer as StorytellerPlayerImpl).playing
                    .onEach { val position = exoPlayer.currentPosition; if (!paused && !buffering) watchedMillis += (position - lastPositionMillis).coerceAtLeast(0L); lastPositionMillis = position }
                    .launchIn(this)
                (storytellerPlayer as StorytellerPlayerImpl).ready
                    .onEach { val position = exoPlayer.currentPosition; if (!paused && !buffering) watchedMillis += (position - lastPositionMillis).coerceAtLeast(0L); lastPositionMillis = position }
                    .launchIn(this)
            }
        }
    }

}
