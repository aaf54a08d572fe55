/*
 * Collects UiEvent values from a flow and turns a FinishEvent into a finish() call on the stored
 * context. It does something only when that context is an Activity. It returns Unit straight away
 * and never suspends.
 */
package com.torsano.ui.tv;

import android.app.Activity;
import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Simple flow collector that finishes the hosting activity when requested.
 */
public final class ActivityFinisher implements FlowCollector<UiEvent> {
    public final Context context;
    
    public ActivityFinisher(Context context) {
        this.context = context;
    }
    
    @Override
    public Object emit(UiEvent uiEvent, Continuation continuation) {
        if (uiEvent instanceof FinishEvent) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                activity.finish();
            }
            return Unit.INSTANCE;
        }
        // Any UiEvent other than FinishEvent reaches this throw, so each new event subtype must
        // get its own branch above.
        throw new NoWhenBranchMatchedException();
    }
}
