/*
 * Coroutine block that loads the global clip subtitle setting into captionsState and publishes a
 * matching SubtitleAction into toggleState. The action carries the enabled or disabled captions
 * icon. Its click flips captionsState and hands the new value to StoryFragment.setSubtitlesEnabled,
 * which saves it.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.MutableState
import com.torsano.ui.pager.components.playerActions.SubtitleAction
import kotlinx.coroutines.CoroutineScope

internal class CaptionsToggleLambda(
    private val pager:StoryFragment,
    private val captionsState: MutableState<Boolean>,
    private val toggleState: MutableState<SubtitleAction?>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storage = pager.storyViewModel.subtitleGlobalEnabledUseCase.preferenceStore
        captionsState.value = storage.isClipSubtitleEnabled()
        val subtitle = if (captionsState.value) {
            SubtitleAction(pager.uiTheme.player.icons.captions.enabled) {
                captionsState.value = false
                // enabled is read after the flip, so it is false here.
                val enabled = captionsState.value
                pager.setSubtitlesEnabled(enabled)
            }
        } else {
            SubtitleAction(pager.uiTheme.player.icons.captions.disabled) {
                captionsState.value = true
                val enabled = captionsState.value
                pager.setSubtitlesEnabled(enabled)
            }
        }
        toggleState.value = subtitle
    }
}
