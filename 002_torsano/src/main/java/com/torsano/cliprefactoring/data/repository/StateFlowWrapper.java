/*
 * Exposes a MutableStateFlow as a plain Flow whose values each pass through a
 * DistinctFlattenCollector wrapping the downstream collector.
 */
package com.torsano.cliprefactoring.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateFlowWrapper implements Flow {
    public final MutableStateFlow stateFlow;

    public StateFlowWrapper(MutableStateFlow stateFlow) {
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new intermediate collector is made for each collect call, so separate collectors share
        // no state here.
        Object collect = ((Flow) this.stateFlow).collect(new DistinctFlattenCollector(collector), continuation);

        // The suspension marker is returned unchanged, and any completed result becomes Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }

        return Unit.INSTANCE;
    }
}
