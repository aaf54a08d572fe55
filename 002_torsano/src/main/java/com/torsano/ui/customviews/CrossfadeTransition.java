/*
 * Stateless TransitionState subclass offered through one shared INSTANCE.
 */
package com.torsano.ui.customviews;

public final class CrossfadeTransition extends TransitionState {
    public static final CrossfadeTransition INSTANCE = new CrossfadeTransition();
}
