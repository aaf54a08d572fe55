/*
 * Makes sure a clip-mode ad context exists for native ads. An existing context that is active and
 * not for stories is kept, and only its mute state is synced. Otherwise a new context is built
 * from the current UI state and installed with the given scope, replacing whatever was there.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.State

import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.ui.common.isTrue
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

import kotlinx.coroutines.CoroutineScope

private fun SingleClipViewModel.NativeAdSetupEffect(
    context: Context,
    embedded: StorytellerEmbeddedClipsState?,
    scope: CoroutineScope,
    uiState: State<ClipState>,
) {
    val currentAdContext = (this.adsContextProvider as AdContextHolder).adContext
    if (currentAdContext != null && !currentAdContext.isForStories() && currentAdContext.isActive()) {
        currentAdContext.updateMuteState(uiState.value.isMuted)
    } else {
        (this.adsContextProvider as AdContextHolder).setAdContext(
            adContext = AdContext(
                context = context,
                activity = context as Activity,
                theme = uiState.value.theme,
                isStories = false,
                muteOnAppStart = uiState.value.isMuted,
                showSkipButton = uiState.value.settingsTheme?.isPlaybackFlagC().isTrue(),
                showDecoration = uiState.value.settingsTheme?.behavior?.player?.clipsActionButtonCompactSize.isTrue().not(),
                embedded = embedded != null
            ),
            scope = scope
        )
    }
}
