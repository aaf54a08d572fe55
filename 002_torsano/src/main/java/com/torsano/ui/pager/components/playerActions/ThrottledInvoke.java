/*
 * Click handler that forwards to a PressableClick's onClick at most once per second, using a
 * shared MutableLongState as the last accepted time.
 */
package com.torsano.ui.pager.components.playerActions;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledInvoke implements Function0
{
    public final PressableClick action;
    public final MutableLongState lastClickTime;

    public ThrottledInvoke(MutableLongState lastClickTime, PressableClick action)
    {
        this.lastClickTime = lastClickTime;
        this.action = action;
    }

    public final Object invoke()
    {
        // Uses wall-clock time; e.g. with 5000 as the last accepted time, a click at 5600 (a gap
        // of 600) is dropped without moving the window, while one at 6000 (a gap of 1000) runs and
        // stores 6000.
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
