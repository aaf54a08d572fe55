package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableLongState;

import com.torsano.ui.util.PressableClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Wraps a PressableClick so that its onClick runs at most once per second, keeping the time of the
 * last accepted click in Compose long state.
 */
public final class DebouncedClick implements Function0 {
    public final PressableClick handler;
    public final MutableLongState lastClickTime$delegate;

    public DebouncedClick(MutableLongState mutableLongState, PressableClick pressableClick) {
        this.lastClickTime$delegate = mutableLongState;
        this.handler = pressableClick;
    }

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that arrive within a second of the last handled one
        if (currentTime - ((LongState) this.lastClickTime$delegate).getLongValue() >= 1000L) {
            // The time is updated only for accepted clicks, and before the handler runs. With
            // last=5000, a click at 5600 is dropped, while one at 6000 passes and sets last=6000.
            this.lastClickTime$delegate.setLongValue(currentTime);
            this.handler.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
