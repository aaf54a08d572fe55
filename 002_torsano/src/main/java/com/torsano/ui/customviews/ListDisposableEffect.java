/*
 * Undoes list registrations when a Compose disposable effect ends. It holds a list of
 * FocusableAction items and an optional FocusNavigator, and dispose() asks the navigator to remove each
 * item.
 */
package com.torsano.ui.customviews;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.FocusableAction;

import java.util.List;

public final class ListDisposableEffect implements DisposableEffectResult {
    public final List<? extends FocusableAction> items;
    public final FocusNavigator listener;

    public ListDisposableEffect(List<? extends FocusableAction> list, FocusNavigator focusNavigator) {
        super();
        this.items = list;
        this.listener = focusNavigator;
    }

    /**
     * The null check runs once per item, so with no navigator the loop does nothing. The list
     * itself must not be null, and an empty list removes nothing.
     */
    public final void dispose() {
        for (FocusableAction item : items) {
            FocusNavigator focusNavigator = this.listener;
            if (focusNavigator != null) {
                focusNavigator.removeItem(item);
            }
        }
    }
}
