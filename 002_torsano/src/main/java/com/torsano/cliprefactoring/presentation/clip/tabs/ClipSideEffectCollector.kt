/*
 * Handles each action side effect by updating the clip feed view model's state or starting work
 * for it. A bottom sheet request stores the sheet, then sends an opened-sheet analytics event if
 * there is a current clip and a sheet opened by Storyteller. A web link request stores the URL. A
 * share request hands the current clip and its feed context to the sharing manager. Every read and
 * write goes through the view model's state flows and managers, so the collector keeps no state of
 * its own.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.viewModelScope
import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.usecases.analytics.openedSheet
import com.torsano.ui.compose.components.cards.ActionSideEffect
import com.torsano.ui.pager.OpenByStorytellerState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ClipSideEffectCollector(
    private val viewModel: ClipFeedViewModel
): FlowCollector<ActionSideEffect> {
    override suspend fun emit(value: ActionSideEffect) {
        when (value) {
            is ActionSideEffect.ShowBottomSheet -> {
                // The sheet and the click flag are written before the analytics call below, which
                // reads isPrimaryButtonClicked back from state and not from the event.
                viewModel.mutableState.update {
                    it.copy(
                        bottomSheetState = value.state,
                        isPrimaryButtonClicked = value.isPrimaryButtonClicked,
                    )
                }
                // Report the opened sheet only when it was opened by Storyteller for the current clip
                viewModel.state.value.currentClip?.let { clip ->
                    val bottomSheet = (viewModel.state.value.bottomSheetState as? OpenByStorytellerState)?.model
                    // The survey id, height and title in the event come from the sheet model,
                    // while categoryId is taken from the clip's currentPosition.
                    bottomSheet?.let {
                        val feedTotal = viewModel.getTotalClipsCount()
                        viewModel.clipAnalyticsManager.openedSheet(
                            model = clip,
                            source = viewModel.clipKey.collection,
                            clipIndex = clip.currentPosition,
                            searchInput = viewModel.searchInput,
                            consecutiveClips = feedTotal,
                            ctaId = bottomSheet.id,
                            dismissStackIndex = bottomSheet.sheetHeight.toPercent(),
                            ctaRow = bottomSheet.title,
                            openSheetReason = OpenedReason.CLIP_ACTION_BUTTON,
                            isShuffle = viewModel.state.value.isPrimaryButtonClicked,
                            clipKeyType = viewModel.state.value.currentTabType,
                            isLockScreenOpened = viewModel.isMuted(),
                            eventProperties = viewModel.analyticsProperties
                        )
                    }
                }
            }

            is ActionSideEffect.OpenWebLink -> {
                // This branch only records the URL in state and does not open anything itself.
                viewModel.mutableState.update {
                    it.copy(
                        linkModalUrl = value.url,
                    )
                }
            }

            is ActionSideEffect.Share -> {
                // Sharing runs in its own coroutine on viewModelScope, so emit returns without
                // waiting for it and the collector can take further side effects.
                viewModel.viewModelScope.launch {
                    // The current clip is read when the coroutine starts, and if there is none the
                    // share is dropped without any state change.
                    val clip = viewModel.state.value.currentClip ?: return@launch
                    viewModel.clipSharingManager.shareClip(
                        ShareSuccessModel(
                            clipModel = clip,
                            clipKey = viewModel.clipKey,
                            clipCount = viewModel.getTotalClipsCount(),
                            searchInput = viewModel.searchInput,
                            isMuted = viewModel.isMuted(),
                            analyticsContext = viewModel.analyticsProperties
                        )
                    )
                }
            }

            // Media loading events, instant sheets and story hand-offs are not handled by the clip feed.
            else -> Unit
        }
    }
}
