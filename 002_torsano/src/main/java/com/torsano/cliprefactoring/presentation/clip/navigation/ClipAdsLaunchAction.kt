/*
 * Prepares the ad context for the clips player when it launches. It reads the clips mute state,
 * then either refreshes the mute flag on an active, non-story context already held by the view
 * model's ads provider, or builds a new AdContext from the activity, theme and settings flags and
 * installs it.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DurationUtils

internal class ClipAdsLaunchAction constructor(
    val viewModel: ClipNavHostViewModel,
    val activity: Activity,
    val theme: UiTheme.Theme,
    val playerVisible: Boolean
) {

    suspend fun launch() {
        // Mute state is read once, before branching, so both paths use the same value.
        val muted = viewModel.globalMuteStateManager.isMuted(AudioChannel.CLIPS)
        // The cast requires the provider to be an AdContextHolder; otherwise a
        // ClassCastException is thrown.
        with(viewModel.adsContextProvider as AdContextHolder) {
            val existing = this.adContext
            // If the existing context is not for stories and is active,
            // update its mute state instead of creating a new instance.
            if (existing != null && !existing.isForStories && existing.isActive) {
                existing.updateMuteState(muted)
            } else {
                // A null settings value reaches DurationUtils.isTrue as null. The compact-size
                // result is negated before being passed.
                val adContext = AdContext(
                    activity,
                    activity,
                    theme,
                    false,
                    muted,
                    DurationUtils.isTrue(viewModel.settingsTheme.value?.isMuteToggleShown),
                    !DurationUtils.isTrue(viewModel.settingsTheme.value?.behavior?.player?.clipsActionButtonCompactSize),
                    playerVisible
                )
                setAdContext(adContext, viewModel)
            }
        }
    }
}
