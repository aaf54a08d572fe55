/*
 * Maps Lifecycle.Event ordinals to case numbers. ON_PAUSE gets 1 and all other events stay 0. A
 * NoSuchFieldError is caught and leaves that slot at 0.
 */
package com.torsano.ui.util;

import androidx.lifecycle.Lifecycle;

/**
 * Switch table for Lifecycle.Event.
 */
public abstract class LifecycleEventMap {

    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] cases = new int[Lifecycle.Event.values().length];
        try {
            cases[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = cases;
    }
}
