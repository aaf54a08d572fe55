/*
 * Flow collector that stores each emitted Boolean in the view model's mutable screen state. It
 * does this by replacing the whole ClipFollowableProfileScreenState with a copy of the current
 * value that carries the new flag. The copy is taken from whatever value is current on each
 * attempt, so a concurrent update is not overwritten.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class BooleanStateCollector implements FlowCollector {
    public final ClipFollowableCategoryViewModel viewModel;

    public BooleanStateCollector(ClipFollowableCategoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object t, Continuation continuation) {
        // The emitted value must be a non-null Boolean, or the cast and unboxing throw before any
        // state changes.
        boolean it = (Boolean) t;
        MutableStateFlow mutableStateFlow = this.viewModel.mutableState;
        Object value;
        // Retry until the updated state is stored without a concurrent change in between
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ClipFollowableProfileScreenState.copy((ClipFollowableProfileScreenState) value, null, null, it, false, null, false, null, null, null, 2031)));
        // Emission finishes without suspending and returns Unit.
        return Unit.INSTANCE;
    }
}
