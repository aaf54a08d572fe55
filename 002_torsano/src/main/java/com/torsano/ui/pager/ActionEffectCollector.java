/*
 * Receives ActionSideEffect values and applies each one to the StoryPagerViewModel or its
 * pagerViewModel. The effects are sharing, setting bottom sheet state, finishing once media has
 * loaded, closing to open another story, or storing a web link. Unmatched types are ignored, and
 * emit always returns Unit without suspending.
 */
package com.torsano.ui.pager;

import com.torsano.LoadedStatus;
import com.torsano.domain.entities.ClosedReason;
import com.torsano.ui.compose.components.cards.ActionSideEffect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Handles the side effects emitted by the action manager.
 */
public final class ActionEffectCollector implements FlowCollector {
    public final StoryPagerViewModel viewModel;
    public final StoryPagerActivityViewModel pagerViewModel;

    public ActionEffectCollector(StoryPagerViewModel viewModel, StoryPagerActivityViewModel pagerViewModel) {
        this.viewModel = viewModel;
        this.pagerViewModel = pagerViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ActionSideEffect sideEffect = (ActionSideEffect) obj;
        if (sideEffect instanceof ActionSideEffect.Share) {
            this.viewModel.share(true);
        } else if (sideEffect instanceof ActionSideEffect.ShowBottomSheet) {
            MutableStateFlow flow = this.viewModel.getMutableSheetState();
            ActionSideEffect.ShowBottomSheet showBottomSheet = (ActionSideEffect.ShowBottomSheet) sideEffect;
            Object value;
            // The loop reads the value, then compareAndSet writes the sheet state, retrying if
            // another writer changed the flow in between. The old value is read but never used, so
            // the outcome equals a plain set.
            do {
                value = flow.getValue();
                BottomSheetState current = (BottomSheetState) value;
            } while (!flow.compareAndSet(value, showBottomSheet.getState()));
        } else if (sideEffect instanceof ActionSideEffect.MediaLoadingEvent) {
            Object event = ((ActionSideEffect.MediaLoadingEvent) sideEffect).getEvent();
            // Only a LoadedStatus event finishes the request with PAGE_ACTION_BUTTON; other
            // loading events change nothing.
            if (event instanceof LoadedStatus) {
                this.pagerViewModel.finishRequest(ClosedReason.PAGE_ACTION_BUTTON);
            }
        } else if (sideEffect instanceof ActionSideEffect.OpenFromStoryAndCloseCurrent) {
            ClosedReason reason = ClosedReason.PAGE_ACTION_BUTTON;

            // The finish request passes true and the side effect's pending action through, with
            // null for the other optional arguments.
            this.pagerViewModel.emitRequestFinish(true, reason, null, ((ActionSideEffect.OpenFromStoryAndCloseCurrent) sideEffect).getPendingAction(), null, null, true);
        } else if (sideEffect instanceof ActionSideEffect.OpenWebLink) {
            MutableStateFlow flow = this.viewModel.getMutableModalLink();
            ActionSideEffect.OpenWebLink url = (ActionSideEffect.OpenWebLink) sideEffect;
            Object value;
            // This is the same retry loop as the bottom sheet case: the URL replaces whatever
            // mutableModalLink held.
            do {
                value = flow.getValue();
                String s = (String) value;
            } while (!flow.compareAndSet(value, url.getUrl()));
        }

        return Unit.INSTANCE;
    }
}
