/*
 * Maps ActionType ordinals to switch case numbers. STORE's slot holds 1 and every other slot stays
 * 0, and a missing STORE constant is tolerated.
 */
package com.torsano.domain.ads.entities;

import com.torsano.domain.settings.entities.ActionType;

// Ordinal lookup table for switches over ActionType.
public abstract class AdActionTypeMap {
    public static final int[] $SwitchMap$com$storyteller$domain$settings$entities$ActionType;

    static {
        int[] ordinals = new int[ActionType.values().length];
        try {
            ordinals[ActionType.STORE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$settings$entities$ActionType = ordinals;
    }
}
