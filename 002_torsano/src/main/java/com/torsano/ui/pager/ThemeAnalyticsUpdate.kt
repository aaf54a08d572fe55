/*
 * Sets the stories audio channel to a requested mute state and reports the change. If the channel
 * already matches, nothing happens, so repeating the same value tracks no event. Otherwise the
 * current theme's mute-toggle and persist flags (as the sound button passes them) go to the mute
 * manager, and the event tracker's muted flag is updated. A mute-changed event is tracked only when a current page
 * exists.
 */
package com.torsano.ui.pager

import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.di.DataComponent

internal class ThemeAnalyticsUpdate(private val activity: StoryPagerActivity) {

    suspend operator fun invoke(isDesiredMuteState: Boolean) {

        val viewModel = activity.viewModel

        val muteState = viewModel.globalMuteStateManager.isMuted(AudioChannel.STORIES)

        if (muteState != isDesiredMuteState) {
            val settingsTheme = (activity.scopeContainer as DataComponent).provideSettingsTheme().getTheme()
            // A missing theme counts as false for both flags.
            val isAutoplayed = settingsTheme?.isMuteToggleShown ?: false
            val automatic = settingsTheme?.ignoreMode ?: false

            viewModel.globalMuteStateManager.setMuted(
                isDesiredMuteState,
                AudioChannel.STORIES,
                isAutoplayed,
                automatic
            )

            viewModel.playbackAnalytics.value.muted = isDesiredMuteState

            viewModel.currentPage.value?.let { page ->
                viewModel.playbackAnalytics.value.trackMuteChanged(
                    viewModel.currentStory.value ?: Story.EMPTY,
                    page
                )
            }
        }
    }
}
