/*
 * Wraps a Flow so that every value passes through a SetToListCollector before it reaches the
 * downstream collector.
 */
package com.torsano.cliprefactoring.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowWrapper implements Flow {
    public final Flow flow;

    public FlowWrapper(Flow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call creates its own SetToListCollector.
        Object collect = this.flow.collect(new SetToListCollector(collector), continuation);
        // The suspension marker is passed up as it is, and completion returns Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
