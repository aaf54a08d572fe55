/*
 * Wraps dismissWithAnimation as a no-argument callback and binds the coroutine scope, phase state,
 * visibility state and Material3 sheet state that it needs. Every call forwards the same captured
 * objects, so repeated calls act on the same sheet and phase.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class LinkModalDismiss(
    private val scope: CoroutineScope,
    private val phaseState: MutableState<LinkModalPhase>,
    private val visibleState: State<Boolean>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        dismissWithAnimation(
            scope = scope,
            phaseState = phaseState,
            visibleState = visibleState,
            sheetState = sheetState,
        )
    }
}
