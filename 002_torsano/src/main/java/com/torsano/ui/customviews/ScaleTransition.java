/*
 * Stateless TransitionState subclass offered through one shared INSTANCE.
 */
package com.torsano.ui.customviews;

public final class ScaleTransition extends TransitionState {
    public static final ScaleTransition INSTANCE = new ScaleTransition();
}
