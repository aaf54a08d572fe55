/*
 * Wraps an upstream Flow so that each collect sends its values through a new NegatedFlowCollector
 * built around the caller's collector.
 */
package com.torsano.ui.search;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedSearchFlow implements Flow {
    public final Flow upstream;

    public MappedSearchFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new NegatedFlowCollector(flowCollector), continuation);
        // The suspended marker goes back as is so the caller suspends; otherwise upstream has
        // finished and Unit is returned.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
