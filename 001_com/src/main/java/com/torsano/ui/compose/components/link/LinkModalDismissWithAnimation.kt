/*
 * Suspends until the sheet's hide animation finishes and then completes the dismissal. If hide
 * throws or the coroutine is cancelled, completeDismiss is not reached.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun dismissWithAnimationBody(
    sheetState: SheetState,
    phaseState: MutableState<LinkModalPhase>,
    visibleState: State<Boolean>,
) {
    sheetState.hide()
    completeDismiss(
        phaseState = phaseState,
        visibleState = visibleState,
    )
}
