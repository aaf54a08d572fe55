/*
 * Effect cleanup that, when disposed, unregisters every PressableClick in its list from a
 * FocusNavigator.
 */
package com.torsano.ui.pager.components.clipactions;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PressableClick;

import java.util.Iterator;
import java.util.List;

public final class ClipActionsDisposable implements DisposableEffectResult
{
    public final List items;
    public final FocusNavigator listener;

    public ClipActionsDisposable(List list, FocusNavigator listener)
    {
        this.items = list;
        this.listener = listener;
    }

    /**
     * Each element is cast to PressableClick, so any other element type throws; with a null
     * listener the list is walked but nothing is removed, and an empty list does nothing.
     */
    public final void dispose()
    {
        Iterator it = items.iterator();

        while(it.hasNext()) {
            PressableClick item = (PressableClick) it.next();

            if(listener != null) {
                listener.removeItem(item);
            }
        }
    }
}
