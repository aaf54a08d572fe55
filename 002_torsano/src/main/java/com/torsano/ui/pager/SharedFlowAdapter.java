package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

/**
 * Cold Flow over a SharedFlow that routes each value through a StoryIdFilterCollector given the
 * downstream collector and a StoryFragment.
 */
public final class SharedFlowAdapter implements Flow {
    /**
     * Note the swapped-looking names: this field holds the fragment, while the one ending in a
     * trailing $ holds the SharedFlow.
     */
    public final StoryFragment $this_collectWhenCurrentPage;
    public final SharedFlow $this_collectWhenCurrentPage$;

    public SharedFlowAdapter(SharedFlow sharedFlow, StoryFragment storyFragment) {
        this.$this_collectWhenCurrentPage$ = sharedFlow;
        this.$this_collectWhenCurrentPage = storyFragment;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect builds a fresh StoryIdFilterCollector, and a suspension marker from
        // upstream is returned unchanged.
        Object collect = ((Flow) this.$this_collectWhenCurrentPage$).collect(new StoryIdFilterCollector(flowCollector, this.$this_collectWhenCurrentPage), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
