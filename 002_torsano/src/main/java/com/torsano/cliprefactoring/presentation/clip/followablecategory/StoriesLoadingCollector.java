/*
 * Flow collector that copies each emitted Boolean into the view model's mutable UI state. It
 * replaces the whole ClipFollowableCategoryState with a copy built from the current value. The
 * compare-and-set retry means an update made at the same moment by another writer is not lost.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StoriesLoadingCollector implements FlowCollector {
    public final FollowableCategoryViewModel viewModel;

    public StoriesLoadingCollector(FollowableCategoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object t, Continuation continuation) {
        // Anything other than a non-null Boolean fails here, and the state is left unchanged.
        boolean it = (Boolean) t;
        MutableStateFlow mutableStateFlow = this.viewModel.mutableUiState;
        Object value;
        // Retry until the updated state is stored without a concurrent change in between
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ClipFollowableCategoryState.copy((ClipFollowableCategoryState) value, null, it, false, null, null, null, false, 1007)));
        return Unit.INSTANCE;
    }
}
