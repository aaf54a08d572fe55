/*
 * Throttles the owner's onClick to at most one call per 300 ms. The last accepted time is kept in
 * a Compose long state that the caller shares.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledOwnerAction implements Function0<Unit> {
    public final MutableLongState lastTriggerTime;
    public final PressableClick owner;

    public ThrottledOwnerAction(MutableLongState mutableLongState, PressableClick pressableClick) {
        this.lastTriggerTime = mutableLongState;
        this.owner = pressableClick;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: last accepted at 700, a call at 900 gives 200 and is dropped, while a call at
        // 1000 gives 300 and runs onClick.
        if (currentTimeMillis - ((LongState) this.lastTriggerTime).getLongValue() >= 300) {
            // The time is written before the callback, so a call re-entering from inside onClick
            // is still throttled.
            this.lastTriggerTime.setLongValue(currentTimeMillis);
            this.owner.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
