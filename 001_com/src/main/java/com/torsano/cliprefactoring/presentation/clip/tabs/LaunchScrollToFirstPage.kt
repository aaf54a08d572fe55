/*
 * Wraps the suspending scroll as a plain no-argument function. Each invoke launches a separate
 * coroutine in scope that runs ScrollToFirstPageEffect, so non-suspending callers can trigger it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchScrollToFirstPage(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val onFirstPage: ReasonEmitLauncher,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            ScrollToFirstPageEffect(pagerState, onFirstPage)
        }
    }
}
