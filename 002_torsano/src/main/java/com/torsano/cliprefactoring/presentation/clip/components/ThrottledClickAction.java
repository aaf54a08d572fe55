/*
 * Wraps a click callback so it runs at most once every 300 ms. The time of the last accepted click
 * is kept in a Compose long state that the creator also holds, so every wrapper built on the same
 * state shares one throttle window.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledClickAction implements Function0<Unit> {
    public final MutableLongState lastClickTime;
    public final Function0<Unit> onClick;

    public ThrottledClickAction(MutableLongState mutableLongState, Function0<Unit> function0) {
        this.lastClickTime = mutableLongState;
        this.onClick = function0;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // The gap is measured against the last accepted click, not the last attempt. With the last
        // accepted click at 1000, a tap at 1250 gives 250 and is dropped, while a tap at 1300
        // gives 300 and passes.
        if (currentTimeMillis - ((LongState) this.lastClickTime).getLongValue() >= 300) {
            // The time is stored before onClick runs, so a call made from inside onClick already
            // falls inside the new window.
            this.lastClickTime.setLongValue(currentTimeMillis);
            this.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
