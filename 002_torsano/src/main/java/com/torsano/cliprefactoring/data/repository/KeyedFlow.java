/*
 * Wraps a Flow so that every collection goes through a SetContainsFlowCollector built with the
 * downstream collector and the key.
 */
package com.torsano.cliprefactoring.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class KeyedFlow implements Flow {
    public final Flow flow;
    public final String key;

    public KeyedFlow(Flow flow, String key) {
        this.flow = flow;
        this.key = key;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.flow.collect(new SetContainsFlowCollector(collector, key), continuation);

        // Returning the suspension marker lets the caller resume later; otherwise collection ended
        // and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }

        return Unit.INSTANCE;
    }
}
