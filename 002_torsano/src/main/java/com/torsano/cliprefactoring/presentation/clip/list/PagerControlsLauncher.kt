/*
 * Wires a focus navigator's previous and next actions to pager scrolls. Each scroll is launched as
 * its own coroutine in the scope given at construction. With no navigator, running the block does
 * nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import com.torsano.ui.util.FocusNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerControlsLauncher(
    private val pagerNavigator: FocusNavigator?,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    companion object {
        fun scrollToPreviousPage(scope: CoroutineScope, pagerState: PagerState) {
            scope.launch(block = ScrollToPreviousPage(pagerState))
        }

        fun scrollToNextPage(scope: CoroutineScope, pagerState: PagerState) {
            scope.launch(block = ScrollToNextPage(pagerState))
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // The actions use this.scope, the stored field, not the invoke argument, so every scroll
        // launches in the constructor's scope.
        pagerNavigator?.setActions(
            up = { scrollToPreviousPage(this.scope, pagerState) },
            down = { scrollToNextPage(this.scope, pagerState) },
        )
    }
}
