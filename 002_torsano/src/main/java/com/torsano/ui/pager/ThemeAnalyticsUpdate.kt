/*
 * Sets the stories audio channel to a requested mute state and reports the change. If the channel
 * already matches, nothing happens, so repeating the same value tracks no event. Otherwise the
 * current theme's autoplay and automatic flags are passed to the mute manager, and the event
 * tracker's muted flag is updated. A mute-changed event is tracked only when a current page
 * exists.
 */
package com.torsano.ui.pager

import com.torsano.domain.audio.AudioChannel
import com.torsano.ui.di.DataComponent

internal class ThemeAnalyticsUpdate(private val activity: StoryPagerActivity) {

    suspend operator fun invoke(isDesiredMuteState: Boolean) {

        val viewModel = activity.viewModel.value

        val muteState = viewModel.globalMuteStateManager.isMuted(AudioChannel.STORIES)

        if (muteState != isDesiredMuteState) {
            val settingsTheme = (viewModel.scopeContainer as DataComponent).provideSettingsTheme().currentTheme()
            // A missing theme counts as false for both flags.
            val isAutoplayed = settingsTheme?.isAutoplayed() ?: false
            val automatic = settingsTheme?.isAutomatic() ?: false

            viewModel.globalMuteStateManager.setMuted(
                isDesiredMuteState,
                AudioChannel.STORIES,
                isAutoplayed,
                automatic
            )

            viewModel.eventTracker.muted = isDesiredMuteState

            viewModel.getCurrentPage()?.let { page ->
                viewModel.eventTracker.trackMuteChanged(
                    viewModel.getCurrentStory(),
                    page
                )
            }
        }
    }
}
