/*
 * Moves the pager back to the first page once a reload is in progress and no further reload is
 * requested. It then reports the reload through onReload with RELOAD_METHOD and clears
 * isReloading.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.CoroutineScope

class ScrollToFirstPageSuspendLambda(
    private val isReloadRequested: Boolean,
    private val pagerState: PagerState,
    private val onPageChanged: (Int) -> Unit,
    private val onReload: ListHeaderUpdateScope,
    private val isReloading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isReloadRequested && isReloading.value) {
            if (pagerState.currentPage != 0) {
                // The page callback fires only when the page actually moves, so a pager already on
                // page 0 gets no change callback.
                onPageChanged(0)
            }
            pagerState.scrollToPage(0)
            onReload(OpenedReason.RELOAD_METHOD)
            isReloading.value = false
        }
    }
}
