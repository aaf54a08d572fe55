/*
 * Applies each emitted mute value to the mute button icon and the player volume, and tells the
 * audio controller about unmuting.
 */
package com.torsano.ui.pager

import com.torsano.ui.common.setStorytellerDrawable
import com.torsano.ui.customviews.StorytellerPlayerView
import kotlinx.coroutines.flow.FlowCollector

internal class MuteStateCollector(
    private val fragment: StoryFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(muted: Boolean) {

        fragment.bindingOrNull?.let { binding ->
            val inlineIcons = fragment.theme().player.icons.mute
            binding.muteButton.setStorytellerDrawable(if (muted) inlineIcons.muted else inlineIcons.unmuted)
        }

        // Muting sets volume to 0 and unmuting to 1; with no player this step is skipped.
        val player = (fragment.storytellerPlayer as StorytellerPlayerView).player?.apply {
            volume = if (muted) 0f else 1f
        }

        // The audio controller is told about unmuting only while the player is actually playing.
        if (!muted && player?.isPlaying == true) {
            (fragment.activity as? StoryPagerActivity)?.audioController()?.onUnmuted()
        }
    }
}
