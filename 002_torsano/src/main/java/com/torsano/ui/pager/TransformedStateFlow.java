/*
 * Cold Flow that, on each collect, subscribes to a MutableStateFlow and forwards its items through
 * a PageFilterCollector built from the downstream collector and a StoryPagerViewModel.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TransformedStateFlow implements Flow {
    public final MutableStateFlow $this_collectWhenCurrentPage;
    public final StoryPagerViewModel $viewModel;

    public TransformedStateFlow(MutableStateFlow mutableStateFlow, StoryPagerViewModel storyPagerViewModel) {
        this.$this_collectWhenCurrentPage = mutableStateFlow;
        this.$viewModel = storyPagerViewModel;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new PageFilterCollector is made per collect call, so separate collections never share
        // one collector instance.
        Object collect = ((Flow) this.$this_collectWhenCurrentPage).collect(new PageFilterCollector(flowCollector, this.$viewModel), continuation);
        // COROUTINE_SUSPENDED must be passed back unchanged so the caller waits to be resumed. Any
        // other result means upstream ended, which is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
