/*
 * Throttles calls to the owner's onClick to one every 1000 ms. The last accepted time is kept in a
 * Compose long state shared with the caller.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledTriggerAction implements Function0<Unit> {
    public final MutableLongState lastTriggerTime;
    public final PressableClick owner;

    public ThrottledTriggerAction(MutableLongState mutableLongState, PressableClick pressableClick) {
        this.lastTriggerTime = mutableLongState;
        this.owner = pressableClick;
    }

    @Override
    public final Unit invoke() {
        long currentTimeMillis = System.currentTimeMillis();
        // This window is 1000 ms, not 300. With the last trigger at 5000, a call at 5800 gives 800
        // and is dropped, while a call at 6000 fires.
        if (currentTimeMillis - ((LongState) this.lastTriggerTime).getLongValue() >= 1000) {
            // The time is stored before the callback runs, so re-entry from inside onClick is
            // throttled as well.
            this.lastTriggerTime.setLongValue(currentTimeMillis);
            this.owner.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
