/*
 * Flow collector that closes the given SwipeAnimationState each time the flow emits, ignoring the
 * emitted value.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import com.torsano.ui.util.followablelayout.SwipeAnimationState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class FollowableLayoutCollector implements FlowCollector {
    public final SwipeAnimationState layout;

    public FollowableLayoutCollector(SwipeAnimationState swipeAnimationState) {
        this.layout = swipeAnimationState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object close = this.layout.close(continuation);
        // When close suspends, the suspension marker is passed back so the collector suspends too;
        // otherwise emission completes with Unit.
        return close == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? close : Unit.INSTANCE;
    }
}
