/*
 * Cold Flow that re-emits a MutableStateFlow through a MutableStateFlowAdapterCollector wrapped
 * around the downstream collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MutableStateFlowAdapter implements Flow {
    public final MutableStateFlow $this_collectWhenCurrentPage;

    public MutableStateFlowAdapter(MutableStateFlow mutableStateFlow) {
        this.$this_collectWhenCurrentPage = mutableStateFlow;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Collecting a StateFlow never completes normally, so this call ends only by suspension,
        // cancellation or an exception thrown from the collector.
        Object result = ((Flow) this.$this_collectWhenCurrentPage).collect(new MutableStateFlowAdapterCollector(collector), continuation);

        // The suspension marker is returned as is so the coroutine machinery resumes the caller
        // later.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
