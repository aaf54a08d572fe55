/*
 * Throttles a PressableClick: its onClick runs only if at least one second has passed since the
 * last accepted click recorded in a shared MutableLongState.
 */
package com.torsano.ui.pager.components.playerActions;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledClick implements Function0<Unit>
{
    public final PressableClick action;
    public final MutableLongState lastClickTime;

    public ThrottledClick(MutableLongState lastClickTime, PressableClick action)
    {
        this.lastClickTime = lastClickTime;
        this.action = action;
    }

    public final Unit invoke()
    {
        // Uses wall-clock millis; e.g. with 2000 stored, a click at 2999 is dropped and leaves
        // 2000 in place, while one at 3000 runs and stores 3000.
        long time = System.currentTimeMillis();

        // ignore clicks within one second of the last accepted one
        if((time - ((LongState) lastClickTime).getLongValue()) >= 1000L)
        {
            lastClickTime.setLongValue(time);
            action.getOnClick().invoke();
        }

        return Unit.INSTANCE;
    }
}
