/*
 * Cold Flow that wraps any upstream Flow and sends its values through a StoryIdFilterCollector2
 * built from the downstream collector and a StoryFragment.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PagerFlowWrapper implements Flow {
    public final Flow this$0;
    public final StoryFragment this$1;

    public PagerFlowWrapper(Flow flow, StoryFragment storyFragment) {
        this.this$0 = flow;
        this.this$1 = storyFragment;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Unlike the state-flow wrappers, this upstream may complete. Its normal end is reported
        // as Unit, while a suspension marker is passed back unchanged.
        Object collect = this.this$0.collect(new StoryIdFilterCollector2(flowCollector, this.this$1), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
