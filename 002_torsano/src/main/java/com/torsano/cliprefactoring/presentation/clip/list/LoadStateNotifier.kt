/*
 * Turns one ClipListState snapshot into at most one listener callback per call, using two
 * MutableState flags that remember whether a start or a completion was reported last. The first
 * when decides between nothing, loading and a completed result. The second when makes the callback
 * and flips the flags. Emitting Loading sets the loading flag and clears the completion flag, and
 * Completed does the reverse, so the listener sees start and complete in alternation. The caller
 * must pass the same flag holders on every call, or repeated callbacks are not suppressed.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

/**
 * Determines and emits the current load/completion state to the embedded listener if present.
 * Emits only on state transitions.
 */
internal fun handleOnDataLoadComplete(
    state: ClipListState,
    isActive: Boolean,
    embeddedState: StorytellerEmbeddedClipsState?,
    isLoadingTriggered: MutableState<Boolean>,
    isLoadCompleteTriggered: MutableState<Boolean>
) {
    // Both flags are read once before deciding, so writes made at the end of this call only affect
    // the next call.
    val loadState = isLoadingTriggered.value
    val completeState = isLoadCompleteTriggered.value
    
    val loadStateResult = when {
        // If not active, we don't want to emit the callback
        !isActive -> NoneLoadResult
        
        // If feed data is loading, check if the loading has already been triggered and emit it only one time.
        state.isLoading || state.isRefreshing || state.listState == ClipListLoadState.LOADING -> if (loadState) {
            NoneLoadResult
        } else {
            LoadingLoadResult
        }
        
        // If the pagination is in progress, we don't want to emit the callback
        state.listState == ClipListLoadState.PAGINATING -> NoneLoadResult
        
        // On error, emit nothing if loading wasn't reported and the completion was already emitted or feed data
        // exists; otherwise report the loading first and then the failure.
        state.isError || state.listState == ClipListLoadState.ERROR -> when {
            // An error after a feed already exists, with no start reported, produces no callback
            // at all.
            !loadState && (completeState || state.clipFeed != null) -> NoneLoadResult
            // With nothing reported yet, an error first reports a start. The next call, with the
            // loading flag now true, reaches the failure completion below.
            !loadState -> LoadingLoadResult
            else -> CompletedState(
                isSuccess = false,
                error = StorytellerError.ContentNotFoundError,
                dataCount = 0
            )
        }
        
        // If the clip feed data is null, we don't want to emit the callback
        state.clipFeed == null -> NoneLoadResult
        
        // If the completion event is already triggered after success of feed, then we don't want to emit the event
        completeState -> NoneLoadResult
        
        // If loading then initialize the loading state first
        !loadState -> LoadingLoadResult
        
        // Now its completed successfully.
        else -> {
            // A feed that loaded with zero clips is reported as a failure with
            // ContentNotFoundError and a count of 0.
            when (state.clipFeed.clips.isEmpty()) {
                true -> CompletedState(
                    isSuccess = false,
                    error = StorytellerError.ContentNotFoundError,
                    dataCount = 0
                )
                // Trace for a loaded feed with both flags false: this call emits Loading, the next
                // emits this result, and later calls hit the completeState branch and emit
                // nothing.
                false -> CompletedState(
                    isSuccess = true,
                    error = null,
                    dataCount = state.clipFeed.analyticsCollectionCount()
                )
            }
        }
    }
    
    when (loadStateResult) {
        NoneLoadResult -> Unit
        
        LoadingLoadResult -> {
            // The callback is skipped when there is no embedded state or listener, but the flags
            // are still updated below.
            embeddedState?.listener?.onDataLoadStarted()
            isLoadingTriggered.value = true
            isLoadCompleteTriggered.value = false
        }
        
        is CompletedState -> {
            embeddedState?.listener?.onDataLoadComplete(
                loadStateResult.isSuccess,
                loadStateResult.error,
                loadStateResult.dataCount
            )
            isLoadingTriggered.value = false
            isLoadCompleteTriggered.value = true
        }
    }
}
