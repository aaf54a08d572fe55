/*
 * Resolves the playback mode from the activity's start arguments, falling back to the
 * ARG_PLAYBACK_MODE intent extra, which must then be present.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup

internal class PlaybackModeProvider(private val activity: StoryPagerBaseActivity) : () -> PlaybackMode {
    override fun invoke(): PlaybackMode {
        // Requires the activity to be a StoryPagerActivity, or the cast throws.
        return (activity as StoryPagerActivity).startArgs?.playbackMode
            ?: PlaybackModeLookup.fromMode(
                requireNotNull(activity.intent.getStringExtra("ARG_PLAYBACK_MODE")) {
                    "Intent missing required extra: [playbackMode] ARG_PLAYBACK_MODE"
                }
            )
    }
}
