/*
 * Wraps a source flow so that each collect sends values through an AttributesSetCollector, built
 * from the caller's collector and the stored UserAttributesUseCase. Every collect call starts a
 * separate collection of the source.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingClipFlow implements Flow {
    public final Flow source;
    public final UserAttributesUseCase transformer;

    public TransformingClipFlow(Flow source, UserAttributesUseCase transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Flow flow = this.source;
        FlowCollector flowCollector = new AttributesSetCollector(collector, this.transformer);
        Object result = flow.collect(flowCollector, continuation);
        // A suspended source collection returns COROUTINE_SUSPENDED unchanged so the caller
        // suspends; otherwise completion yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
