/*
 * Builds the player's action list from two optional actions and passes whichever exist to
 * ActionList. Share needs both the config flag and the shareEnabled flow; subtitles appear while
 * captionEnabled is true.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.collectAsState
import com.torsano.ui.pager.components.playerActions.ActionList
import com.torsano.ui.pager.components.playerActions.ActionListHolder
import com.torsano.ui.pager.components.playerActions.ShareAction
import com.torsano.ui.pager.components.playerActions.SubtitleAction

/**
 * Gère le contenu des actions du player (partage, sous-titres).
 */
internal class HandlePlayerActionsContent(
    private val fragment: StoryFragment
) {

    @Composable
    operator fun invoke() {
        val viewModel = fragment.viewModel
        val shareEnabled = fragment.storyConfig().player.showShareButton
        
        val shareState = viewModel.shareEnabled.collectAsStateWithLifecycle(initialValue = false)
        val shareAction = remember { androidx.compose.runtime.mutableStateOf<ShareAction?>(null) }

        // The effect reruns when either input changes and then rebuilds or clears the share
        // action, reading the share text at that moment.
        LaunchedEffect(shareEnabled, shareState.value) {
            if (shareEnabled && shareState.value) {
                shareAction.value = ShareAction(fragment.storyTextShare())
            } else {
                shareAction.value = null
            }
        }

        val captionAvailable = viewModel.captionEnabled.collectAsStateWithLifecycle(initialValue = false)
        val subtitleAction =
            if (captionAvailable.value) {
                // These remembered values live only while captions are available; when this branch
                // leaves composition, they start again at null.
                val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
                val state = lifecycle.currentStateFlow.collectAsState()
                val isPaused = remember { androidx.compose.runtime.mutableStateOf(false) }
                val caption = remember { androidx.compose.runtime.mutableStateOf<SubtitleAction?>(null) }

                // The lifecycle state and the pause flag act only as keys: a change to either
                // recreates the SubtitleAction, whose callback sets isPaused and so triggers
                // another rebuild.
                androidx.compose.runtime.LaunchedEffect(isPaused.value, state.value) {
                    caption.value = SubtitleAction { isPaused.value = true }
                }
                // This is null on the first composition, so the subtitle action appears only after
                // the effect has run.
                caption.value
            } else {
                null
            }

        // listOfNotNull drops absent actions, so the list holds zero, one or two entries.
        ActionList(
            modifier = Modifier,
            actions = ActionListHolder(listOfNotNull(shareAction.value, subtitleAction)),
            config = fragment.storyConfig(),
            settingsTheme = fragment.settingsTheme.value,
        )
    }
}
