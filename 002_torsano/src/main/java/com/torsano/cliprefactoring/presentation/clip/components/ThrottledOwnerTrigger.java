/*
 * Runs the owner's onClick no more than once per 300 ms. The last accepted time is kept in a
 * Compose long state the caller also holds.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledOwnerTrigger implements Function0<Unit> {
    public final MutableLongState lastTriggerTime;
    public final PressableClick owner;

    public ThrottledOwnerTrigger(MutableLongState mutableLongState, PressableClick pressableClick) {
        this.lastTriggerTime = mutableLongState;
        this.owner = pressableClick;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: last accepted at 4000, a call at 4100 gives 100 and is dropped, while a call at
        // 4300 gives 300 and fires.
        if (currentTimeMillis - ((LongState) this.lastTriggerTime).getLongValue() >= 300) {
            // The time is stored before the callback, so a repeated call made from within onClick
            // is throttled.
            this.lastTriggerTime.setLongValue(currentTimeMillis);
            this.owner.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
