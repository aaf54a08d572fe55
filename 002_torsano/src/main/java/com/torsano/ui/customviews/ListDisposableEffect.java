/*
 * Undoes list registrations when a Compose disposable effect ends. It holds a list of
 * PlayerControls and an optional FocusNavigator, and dispose() asks the navigator to remove each
 * item.
 */
package com.torsano.ui.customviews;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusNavigator;
import com.torsano.ui.util.PlayerControls;

import java.util.List;

public final class ListDisposableEffect implements DisposableEffectResult {
    public final List<? extends PlayerControls> items;
    public final FocusNavigator listener;

    public ListDisposableEffect(List<? extends PlayerControls> list, FocusNavigator focusNavigator) {
        super();
        this.items = list;
        this.listener = focusNavigator;
    }

    /**
     * The null check runs once per item, so with no navigator the loop does nothing. The list
     * itself must not be null, and an empty list removes nothing.
     */
    public final void dispose() {
        for (PlayerControls playerControls : items) {
            FocusNavigator focusNavigator = this.listener;
            if (focusNavigator != null) {
                focusNavigator.removeItem(playerControls);
            }
        }
    }
}
