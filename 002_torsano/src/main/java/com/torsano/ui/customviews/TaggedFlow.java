/*
 * Wraps an upstream Flow. collect() gives the downstream collector to a FilteringCollector along
 * with the stored tag, and then collects the upstream into it.
 */
package com.torsano.ui.customviews;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TaggedFlow implements Flow {
    public final Flow upstream;
    public final String tag;

    public TaggedFlow (Flow flow, String str) {
        this.upstream = flow;
        this.tag = str;
    }

    @Override
    public final Object collect (FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteringCollector(flowCollector, this.tag), continuation);
        // If the upstream suspends, its marker is returned so the coroutine machinery can resume
        // later. Any other result is replaced with Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
