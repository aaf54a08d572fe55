/*
 * Presents a StateFlow as a plain Flow. Each collect wraps the caller's collector in a
 * CachedFeedMappingCollector, so every value passes through it before reaching the caller.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowAdapter implements Flow {
    public final StateFlow flow;

    public StateFlowAdapter(StateFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Flow flow = (Flow) this.flow;
        FlowCollector flowCollector = new CachedFeedMappingCollector(collector);
        Object result = flow.collect(flowCollector, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other completion
        // result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
