/*
 * Chooses which bottom sheet to draw from the sheet state: nothing when closed, the built-in host
 * for a model, or a delegate-supplied screen for a URL.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.BottomSheetBase
import com.torsano.ui.bottomsheet.StorytellerBottomSheetHost
import kotlinx.coroutines.flow.StateFlow

@Composable
fun BottomSheetScreen(
    state: BottomSheetState,
    onLoadingStateListener: (url: String) -> StateFlow<BottomSheetBase?>,
    onDismiss: (BottomSheetModel?) -> Unit,
    onRetryClick: (url: String) -> Unit,
) {
    when (state) {
        is ClosedState -> Unit
        is OpenByStorytellerState -> {
            StorytellerBottomSheetHost(
                state,
                onLoadingStateListener,
                onRetryClick,
                onDismiss
            )
        }

        is OpenByDelegateState -> {
            // Draws nothing if no delegate is set or it returns no screen, and a delegate
            // dismissal reports a null model.
            Storyteller.storytellerDelegate
                ?.bottomSheetScreen(state::url) { onDismiss(null) }
                ?.invoke()
        }
    }
}
