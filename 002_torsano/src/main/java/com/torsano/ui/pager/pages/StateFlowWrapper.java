/*
 * Exposes a StateFlow as a plain Flow whose values pass through a new TrueOnlyCollector wrapped
 * around the caller's collector on each collect.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowWrapper implements Flow {
    public final StateFlow stateFlow;

    public StateFlowWrapper(StateFlow stateFlow) {
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Flow flow = this.stateFlow;
        // A StateFlow never completes normally, so this call ends only through cancellation, or it
        // returns the suspended marker, which is passed on as is.
        Object collect = flow.collect(new TrueOnlyCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
