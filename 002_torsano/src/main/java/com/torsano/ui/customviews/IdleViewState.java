/*
 * Stateless ViewState subclass offered through one shared INSTANCE object.
 */
package com.torsano.ui.customviews;

public final class IdleViewState extends ViewState {
    public static final IdleViewState INSTANCE = new IdleViewState();
}
