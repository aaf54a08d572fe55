/*
 * Flow collector that turns every emitted ClipEvent into a refresh request by calling the stored
 * callback with OpenedReason.PULL_TO_REFRESH.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent;
import com.torsano.domain.entities.OpenedReason;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class PullToRefreshCollector implements FlowCollector {
    public final Function1 onRefresh;

    public PullToRefreshCollector(Function1 function1) {
        this.onRefresh = function1;
    }

    @Override
    public final Object emit(Object t, Continuation continuation) {
        // The event's contents are never read and only its arrival matters, though the cast still
        // requires a ClipEvent.
        ClipEvent it = (ClipEvent) t;
        this.onRefresh.invoke(OpenedReason.PULL_TO_REFRESH);
        return Unit.INSTANCE;
    }
}
