/*
 * Builds a table once, at class load, that maps Lifecycle.Event ordinals to case numbers 1 to 3
 * for resume, pause and destroy; every other event stays 0.
 */
package com.torsano.ui.player;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {
    // Ordinal lookup table for switching on lifecycle events
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // Each assignment is guarded separately, so a constant missing at runtime leaves its slot
        // at 0 instead of failing class initialisation.
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
