/*
 * Collects a flow of screen events and forwards only dismiss requests, passing the event's
 * requestId to the onDismiss callback, while every other event is ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation;

import com.torsano.ui.pager.screenevents.DismissScreen;
import com.torsano.ui.pager.screenevents.ScreenEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class ScreenEventCollector implements FlowCollector {
    public final Function1 onDismiss;

    public ScreenEventCollector(Function1 function1) {
        this.onDismiss = function1;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value is cast to ScreenEvent, so a flow carrying any other type fails here
        // with ClassCastException.
        ScreenEvent it = (ScreenEvent) obj;
        if (it instanceof DismissScreen) {
            this.onDismiss.invoke(((DismissScreen) it).getRequestId());
        }
        return Unit.INSTANCE;
    }
}
