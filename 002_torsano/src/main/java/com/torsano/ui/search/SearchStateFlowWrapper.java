/*
 * Exposes a MutableStateFlow as a plain Flow whose values pass through a new TrueMapper wrapped
 * around the caller's collector.
 */
package com.torsano.ui.search;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SearchStateFlowWrapper implements Flow {
    public final MutableStateFlow stateFlow;

    public SearchStateFlowWrapper(MutableStateFlow mutableStateFlow) {
        this.stateFlow = mutableStateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A state flow never completes normally, so this ends through cancellation, or it returns
        // the suspended marker unchanged.
        Object collect = ((Flow) this.stateFlow).collect(new TrueMapper(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
