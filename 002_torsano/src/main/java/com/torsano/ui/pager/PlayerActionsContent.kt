/*
 * Builds the row of player action buttons for a story fragment in Compose, passing the non-null
 * share and subtitle actions to StorytellerActionList with the fragment's themes.
 * ShareButtonLambda fills the share action inside an effect keyed on the theme flag and share
 * availability. The subtitle toggle keeps its on/off value in remembered state, started from the
 * stored setting by CaptionsToggleLambda, which saves each change and rebuilds the action.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.ui.pager.components.playerActions.PlayerAction
import com.torsano.ui.pager.components.playerActions.ShareAction
import com.torsano.ui.pager.components.playerActions.StoryPlayerActions
import com.torsano.ui.pager.components.playerActions.StorytellerActionList
import com.torsano.ui.pager.components.playerActions.SubtitleAction

internal class PlayerActionsContent(
    private val fragment: StoryFragment
) {

    @Composable
    operator fun invoke() {
        val showShareButton = fragment.uiTheme.player.showShareButton
        val shareAvailable = fragment.storyViewModel.shareAvailable.collectAsStateWithLifecycle(false)

        // Starts as null, so no share button shows until the effect has run.
        val shareAction = remember { mutableStateOf<ShareAction?>(null) }
        LaunchedEffect(showShareButton, shareAvailable.value) {
            ShareButtonLambda(showShareButton, fragment, shareAvailable, shareAction)(this)
        }

        // While subtitles are unavailable this branch leaves composition and its remembered state
        // is dropped; the toggle starts again from the stored setting when subtitles return.
        val subtitleAction = if (!fragment.storyViewModel.subtitlesAvailable.collectAsStateWithLifecycle(false).value) {
            null
        } else {
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keying the effect on lifecycle state reads the stored setting again as the lifecycle
            // moves, for example on resume.
            val focused = lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

            val state = remember { mutableStateOf(false) }
            val subtitleAction = remember { mutableStateOf<SubtitleAction?>(null) }
            // Re-evaluated whenever the toggle changes or the lifecycle state moves
            LaunchedEffect(state.value, focused.value, block = CaptionsToggleLambda(fragment, state, subtitleAction))

            subtitleAction.value
        }

        // Share comes before subtitles, and null entries are dropped, so the list may be empty.
        val actions = listOfNotNull<PlayerAction>(
            shareAction.value,
            subtitleAction
        )

        StorytellerActionList(
            modifier = Modifier,
            actions = StoryPlayerActions(actions),
            theme = fragment.uiTheme,
            settingsTheme = fragment.settingsTheme
        )
    }
}
