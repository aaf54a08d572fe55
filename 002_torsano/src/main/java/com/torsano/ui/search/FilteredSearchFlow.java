/*
 * Passes each upstream value through a new FilterFlowCollector that holds both the caller's
 * collector and the SearchViewModel, so that collector can use the view model for each value it
 * receives.
 */
package com.torsano.ui.search;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredSearchFlow implements Flow {
    public final Flow upstream;
    public final SearchViewModel filterState;

    public FilteredSearchFlow(Flow flow, SearchViewModel searchViewModel) {
        this.upstream = flow;
        this.filterState = searchViewModel;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Flow flow = this.upstream;
        Object collect = flow.collect(new FilterFlowCollector(flowCollector, this.filterState), continuation);
        // The suspended marker goes back unchanged; any other result means upstream completed, and
        // Unit is returned.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
