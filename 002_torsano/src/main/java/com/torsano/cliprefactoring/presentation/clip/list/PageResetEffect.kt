/*
 * A one-shot jump back to the first page, armed by setting startFromBeginning and carried out once
 * isRefreshing is false.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.OpenedReason

/**
 * Resets pager to the first page when a refresh request completes.
 */
@Composable
internal fun handleStartFromBeginningEffect(
    isRefreshing: Boolean,
    pagerState: PagerState,
    onCurrentClipChanged: (Int?) -> Unit,
    onParentReloaded: (openedReason: OpenedReason) -> Unit,
    startFromBeginning: MutableState<Boolean>
) {
    LaunchedEffect(isRefreshing, startFromBeginning.value) {
        // Will start when feed gets loaded successfully
        if (isRefreshing.not() && startFromBeginning.value) {
            // onCurrentClipChanged(0) is called only when the pager is not already on page 0, and
            // it runs before the scroll.
            when (pagerState.currentPage) {
                0 -> Unit
                else -> onCurrentClipChanged(0)
            }
            // scrollToPage suspends, so the reload callback fires only after the pager has settled
            // on page 0.
            pagerState.scrollToPage(0)
            onParentReloaded(OpenedReason.RELOAD_METHOD)
            // Clearing the flag restarts the effect with a false key, which stops the block from
            // running again until it is re-armed.
            startFromBeginning.value = false
        }
    }
}
