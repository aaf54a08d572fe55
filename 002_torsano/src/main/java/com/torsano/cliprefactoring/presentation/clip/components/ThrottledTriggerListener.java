/*
 * Runs the owner's onClick at most once per 300 ms. It compares the current time with the last
 * accepted time held in a shared Compose long state.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledTriggerListener implements Function0<Unit> {
    public final MutableLongState lastTriggerTime;
    public final PressableClick owner;

    public ThrottledTriggerListener(MutableLongState mutableLongState, PressableClick pressableClick) {
        this.lastTriggerTime = mutableLongState;
        this.owner = pressableClick;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with the last trigger at 10000, a call at 10200 gives 200 and is dropped, while
        // a call at 10300 gives 300 and fires.
        if (currentTimeMillis - ((LongState) this.lastTriggerTime).getLongValue() >= 300) {
            // The new time is stored before invoking onClick, so a nested call made by the
            // callback sees the fresh window.
            this.lastTriggerTime.setLongValue(currentTimeMillis);
            this.owner.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
