/*
 * Coroutine block that loads the global clip subtitle setting into captionsState and publishes a
 * matching SubtitleAction into toggleState. The action carries the enabled or disabled captions
 * icon. Its click flips captionsState and saves the new value through SubtitlesEnabledLambda.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.ui.pager.components.playerActions.SubtitleAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CaptionsToggleLambda(
    private val pager:StoryFragment,
    private val captionsState: MutableState<Boolean>,
    private val toggleState: MutableState<SubtitleAction?>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storage =
            pager.viewModel.value.subtitleGlobalEnabledUseCase.storage as StorytellerPreferenceStore
        captionsState.value = storage.isClipSubtitleEnabled()
        val subtitle = if (captionsState.value) {
            SubtitleAction(pager.uiTheme.player.icons.captions.enabled) {
                captionsState.value = false
                val vm = pager.viewModel.value
                val enabled = captionsState.value
                // Launching in viewModelScope lets the save outlive the click handler. enabled is
                // read after the flip, so it is false here.
                vm.viewModelScope.launch(block = SubtitlesEnabledLambda(vm, enabled))
            }
        } else {
            SubtitleAction(pager.uiTheme.player.icons.captions.disabled) {
                captionsState.value = true
                val vm = pager.viewModel.value
                val enabled = captionsState.value
                vm.viewModelScope.launch(block = SubtitlesEnabledLambda(vm, enabled))
            }
        }
        toggleState.value = subtitle
    }
}
