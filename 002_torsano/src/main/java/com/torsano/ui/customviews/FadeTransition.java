/*
 * Stateless TransitionState subclass offered through one shared INSTANCE.
 */
package com.torsano.ui.customviews;

public final class FadeTransition extends TransitionState {
    public static final FadeTransition INSTANCE = new FadeTransition();
}
