/*
 * Decides what to do with a clip feed handed to the view model, which may be null. A missing feed,
 * or a first feed without the requested start clip, leads to one of two things. On retry the feed
 * is reloaded. Otherwise a fresh fetch runs: a single clip with its feed when startFromFeed is
 * set, or else the view model's default load action. Only an accepted feed is written straight
 * into state, with loading and failure cleared.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.viewModelScope
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class HandleClipFeedLoaded(
    private val fromRetry: Boolean,
    private val viewModel: ClipFeedViewModel
){
    suspend operator fun invoke(clipFeedModel: ClipFeedModel?){
        if (clipFeedModel == null) {
            // On retry the feed is reloaded with shouldClearLastClip false, and the start clip is
            // not fetched again.
            if (fromRetry) {
                viewModel.reloadFeed(shouldClearLastClip = false)
                return
            }
            if (viewModel.startFromFeed) {
                // The fetch runs on viewModelScope, so invoke returns before it ends. Loading
                // shows first and is then replaced by the feed or by a not-found error.
                viewModel.viewModelScope.launch {
                    viewModel.mutableState.update { it.copy(isLoading = true, hasFailed = false) }
                    viewModel.clipGetSingleClipWithFeedUseCase.loadClipFeed(viewModel.clipKey, viewModel.startClipId).also { result ->
                        if (result is OperationResult.Success) {
                            viewModel.mutableState.update {
                                it.copy(isLoading = false, hasFailed = false, feed = result.value)
                            }
                        }
                        if (result is OperationResult.Failure) {
                            viewModel.mutableState.update {
                                it.copy(isLoading = false, hasFailed = true, error = StorytellerError.ContentNotFoundError)
                            }
                        }
                    }
                }
            } else {
                viewModel.viewModelScope.launch {
                    viewModel.clipLoadAction()
                }
            }
            return
        }

        // The requested start clip must be part of the loaded feed, otherwise the feed is loaded once more
        val clipIdValid = viewModel.startClipId.isEmpty() ||
                clipFeedModel.clips.any { clip -> clip.id == viewModel.startClipId }

        // For example, a startClipId "a" against clips "b" and "c" fails the check, while an empty
        // startClipId always passes. Once isInitialized is true, a failing feed is accepted as it
        // is.
        if (!clipIdValid && !viewModel.isInitialized) {
            if (fromRetry) {
                viewModel.reloadFeed(shouldClearLastClip = false)
                return
            }
            // This flag is set before the launch, so a later call with a feed that lacks the start
            // clip goes straight to state instead of fetching again.
            viewModel.isInitialized = true
            if (viewModel.startFromFeed) {
                viewModel.viewModelScope.launch {
                    viewModel.mutableState.update { it.copy(isLoading = true, hasFailed = false) }
                    viewModel.clipGetSingleClipWithFeedUseCase.loadClipFeed(viewModel.clipKey, viewModel.startClipId).also { result ->
                        if (result is OperationResult.Success) {
                            viewModel.mutableState.update {
                                it.copy(isLoading = false, hasFailed = false, feed = result.value)
                            }
                        }
                        if (result is OperationResult.Failure) {
                            viewModel.mutableState.update {
                                it.copy(isLoading = false, hasFailed = true, error = StorytellerError.ContentNotFoundError)
                            }
                        }
                    }
                }
            } else {
                viewModel.viewModelScope.launch {
                    viewModel.clipLoadAction()
                }
            }
            return
        }

        // This is reached with a valid feed or after initialization. Only the flags and the feed
        // change, and any earlier error field is left as it was.
        viewModel.mutableState.update { viewState ->
            viewState.copy(
                hasFailed = false,
                isLoading = false,
                feed = clipFeedModel
            )
        }
    }
}
