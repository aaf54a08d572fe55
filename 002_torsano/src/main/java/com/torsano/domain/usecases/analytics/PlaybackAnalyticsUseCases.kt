/*
 * Playback analytics of the clip players. When a clip's player starts, it reports one
 * VIDEO_CURRENT_PLAYER_CHANGED activity that carries the clip and its ExoPlayer, as the story pages
 * do for their players, so the host's analytics can follow the player now showing.
 */
package com.torsano.domain.usecases.analytics

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.StorytellerUserActivity

internal class PlaybackAnalyticsUseCases(
    private val analyticsTracker: AnalyticsTracker
) {
    fun trackPlaybackStarted(clip: ClipModel, exoPlayer: ExoPlayer, extras: Map<String, Any?>?) =
        analyticsTracker.track(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.VIDEO_CURRENT_PLAYER_CHANGED,
                clipId = clip.id,
                clipTitle = clip.title,
                isLive = clip.isLive,
                exoPlayer = exoPlayer,
                metadata = clip.metadata,
                eventProperties = extras
            )
        )
}
