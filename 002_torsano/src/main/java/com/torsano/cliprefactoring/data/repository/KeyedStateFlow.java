/*
 * Exposes a MutableStateFlow as a Flow whose emissions each pass through a
 * MapContainsFlowCollector built with the downstream collector and this key. Downstream collectors
 * therefore see only what that collector forwards.
 */
package com.torsano.cliprefactoring.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class KeyedStateFlow implements Flow {
    public final MutableStateFlow flow;
    public final String key;

    public KeyedStateFlow(MutableStateFlow flow, String key) {
        this.flow = flow;
        this.key = key;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A StateFlow never completes, so this collection ends only through cancellation.
        Object collect = ((Flow) this.flow).collect(new MapContainsFlowCollector(collector, this.key), continuation);
        // COROUTINE_SUSPENDED is passed up unchanged so the caller knows the coroutine suspended;
        // any other result means collection finished.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
