/*
 * Stateless TransitionState subclass offered through one shared INSTANCE.
 */
package com.torsano.ui.customviews;

public final class SlideTransition extends TransitionState {
    public static final SlideTransition INSTANCE = new SlideTransition();
}
