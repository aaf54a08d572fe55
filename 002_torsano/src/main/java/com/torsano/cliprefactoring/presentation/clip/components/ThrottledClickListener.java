/*
 * Wraps a click callback so it fires at most once per 300 ms. It shares the last accepted click
 * time, in milliseconds, through a Compose long state owned by the caller.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledClickListener implements Function0<Unit> {
    public final MutableLongState lastClickTime;
    public final Function0<Unit> onClick;

    public ThrottledClickListener(MutableLongState mutableLongState, Function0<Unit> function0) {
        this.lastClickTime = mutableLongState;
        this.onClick = function0;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with the last accepted click at 2000, a call at 2299 gives 299 and is ignored,
        // while a call at 2300 runs onClick.
        if (currentTimeMillis - ((LongState) this.lastClickTime).getLongValue() >= 300) {
            // The time is recorded before the callback, so a call made again from inside onClick
            // is throttled too.
            this.lastClickTime.setLongValue(currentTimeMillis);
            this.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
