package com.torsano.domain.usecases.analytics;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

// Emits each value paired with the one before it; the first value only primes the reference.
public final class PairingCollector implements FlowCollector {
    /**
     * Supplied by the caller. A non-null initial value gets paired with the first emission.
     */
    public final AtomicReference lastValue;
    public final FlowCollector downstream;

    public PairingCollector(AtomicReference reference, FlowCollector collector) {
        lastValue = reference;
        downstream = collector;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object previous;
        // Values A, B, C yield (A, B) and then (B, C). The reference is updated before downstream
        // runs, and a null value means the next value is stored without being paired.
        if ((previous = lastValue.getAndSet(value)) != null) {
            Object result;
            // Passing the suspension marker back lets the caller suspend until downstream resumes.
            if ((result = downstream.emit(new Pair(previous, value), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
