/*
 * Combines several flows into one using kotlinx's combine logic. It keeps the latest value of each
 * source and, once every source has emitted, passes those values to a SearchStateFlowLambda bound
 * to the SearchViewModel, whose output goes to the collector.
 */
package com.torsano.ui.search;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedSearchFlow implements Flow {
    public final Flow[] flows;
    public final SearchViewModel filterState;

    public CombinedSearchFlow(Flow[] flowArr, SearchViewModel searchViewModel) {
        this.flows = flowArr;
        this.filterState = searchViewModel;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // FlowArrayFactory supplies arrays sized to the source count; the lambda is rebuilt on every
        // collect.
        Object combineInternal = CombineKt.combineInternal(flowCollector, this.flows, new FlowArrayFactory(this.flows), new SearchStateFlowLambda(this.filterState), continuation);
        return combineInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? combineInternal : Unit.INSTANCE;
    }
}
