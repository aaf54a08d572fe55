/*
 * Cleanup for a DisposableEffect that unregisters one PressableClick from a FocusNavigator, and
 * does nothing when that navigator is null.
 */
package com.torsano.ui.pager.components.playerActions;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerRegistration implements DisposableEffectResult
{
    public final PressableClick action;
    public final FocusNavigator listener;

    public ListenerRegistration(FocusNavigator listener, PressableClick action)
    {
        this.listener = listener;
        this.action = action;
    }

    /**
     * Every call repeats removeItem for the same action.
     */
    public final void dispose()
    {
        FocusNavigator localListener = listener;

        if(localListener != null) {
            localListener.removeItem(action);
        }
    }
}
