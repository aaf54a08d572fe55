/*
 * Cold Flow over a StateFlow that passes every value through a BooleanFilterCollector wrapped
 * around the downstream collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowAdapter implements Flow {
    public final StateFlow stateFlow;

    public StateFlowAdapter(StateFlow stateFlow) {
        this.stateFlow = stateFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // The suspension marker is returned unchanged. Because a StateFlow collection never
        // completes normally, this ends only by cancellation or an exception.
        Object collect = ((Flow) this.stateFlow).collect(new BooleanFilterCollector(flowCollector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
