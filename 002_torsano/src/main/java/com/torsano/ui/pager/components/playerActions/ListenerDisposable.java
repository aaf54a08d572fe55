/*
 * Effect cleanup that removes one PressableClick from a FocusNavigator when disposed, doing
 * nothing if no navigator was supplied.
 */
package com.torsano.ui.pager.components.playerActions;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

public final class ListenerDisposable implements DisposableEffectResult
{
    public final PressableClick action;
    public final FocusNavigator listener;

    public ListenerDisposable(FocusNavigator listener, PressableClick action)
    {
        this.listener = listener;
        this.action = action;
    }

    /**
     * Each call to dispose issues another removeItem for the same action.
     */
    public final void dispose()
    {
        FocusNavigator localListener = listener;

        if(localListener != null) {
            localListener.removeItem(action);
        }
    }
}
