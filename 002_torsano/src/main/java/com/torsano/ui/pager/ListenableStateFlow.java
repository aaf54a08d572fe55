/*
 * Cold Flow over a MutableStateFlow that routes each value through a FalseValueFilter wrapped
 * around the downstream collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ListenableStateFlow implements Flow {
    public final MutableStateFlow stateFlow;

    public ListenableStateFlow(MutableStateFlow flow) {
        this.stateFlow = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A fresh FalseValueFilter is made per collection. Since a StateFlow collection never
        // completes normally, this yields the suspension marker unless it is cancelled or fails.
        Object collect = ((Flow) this.stateFlow).collect(new FalseValueFilter(flowCollector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
