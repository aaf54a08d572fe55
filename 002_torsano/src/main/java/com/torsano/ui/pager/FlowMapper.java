/*
 * Cold Flow that wraps any upstream Flow and forwards its values through a FalseOnlyFilterCollector
 * around the downstream collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowMapper implements Flow {
    public final Flow upstream;

    public FlowMapper(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Upstream may complete, and that end becomes Unit, while the suspension marker is
        // returned unchanged.
        Object collect = this.upstream.collect(new FalseOnlyFilterCollector(flowCollector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
