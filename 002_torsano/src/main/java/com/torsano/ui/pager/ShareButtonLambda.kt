/*
 * Coroutine block that publishes a ShareAction into shareAction only when showShare and shareState
 * are both true, and null otherwise.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torsano.ui.pager.components.playerActions.ShareAction
import kotlinx.coroutines.CoroutineScope

internal class ShareButtonLambda(
    private val showShare: Boolean,
    private val pager:StoryFragment,
    private val shareState: State<Boolean>,
    private val shareAction: MutableState<ShareAction?>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shareAction = if (showShare){
            if (shareState.value){
                // Clicking the action calls share(false) on the view model, which is read at click
                // time.
                ShareAction(
                    icon = pager.uiTheme.player.icons.share,
                    onClick = { dismissShare(pager) }
                )
            }else null
        }else null
        // The local value shadows the field, so this is needed to write the state.
        this.shareAction.value = shareAction
    }

    private fun dismissShare(pager: StoryFragment) {
        pager.storyViewModel.share(false)
    }
}
