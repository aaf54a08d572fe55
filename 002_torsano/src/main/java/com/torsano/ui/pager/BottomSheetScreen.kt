/*
 * Chooses which bottom sheet to draw from the sheet state: nothing when closed, the built-in host
 * for a model, or a delegate-supplied screen for a URL.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.BottomSheetHost

@Composable
fun BottomSheetScreen(
    state: BottomSheetState,
    onLoadingStateListener: (LoadStatus) -> Unit,
    onDismiss: (BottomSheetModel?) -> Unit,
    onRetryClick: (BottomSheetModel) -> Unit,
) {
    when (state) {
        is ClosedState -> Unit
        is OpenByStorytellerState -> {
            BottomSheetHost(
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
