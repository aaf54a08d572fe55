/*
 * Cold Flow over a MutableStateFlow that passes values through a ConditionalCollector given the
 * downstream collector and a StoryFragment.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PagerMutableFlow implements Flow {

    public final MutableStateFlow stateFlow;
    public final StoryFragment fragment;

    public PagerMutableFlow(MutableStateFlow mutableStateFlow, StoryFragment storyFragment) {
        super();
        this.stateFlow = mutableStateFlow;
        this.fragment = storyFragment;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object result;
        // One ConditionalCollector is made per collect call. Collecting a MutableStateFlow never
        // completes normally, so this returns the suspension marker or ends by cancellation or an
        // exception.
        result = ((Flow) this.stateFlow).collect(new ConditionalCollector(flowCollector, this.fragment), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
