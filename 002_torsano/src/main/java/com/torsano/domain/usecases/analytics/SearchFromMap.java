/*
 * Translates SearchFrom ordinals into switch case numbers: CLIPS_PLAYER gives 1, STORIES_PLAYER
 * gives 2, INSTANCE_METHOD gives 3, and any other constant gives 0.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.domain.entities.SearchFrom;

// Ordinal lookup table for switches over SearchFrom.
public abstract class SearchFromMap {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$SearchFrom;

    static {
        int[] ordinals = new int[SearchFrom.values().length];
        // Each try lets a constant missing at runtime leave its slot at 0 without aborting class
        // initialisation.
        try {
            ordinals[SearchFrom.CLIPS_PLAYER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[SearchFrom.STORIES_PLAYER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[SearchFrom.INSTANCE_METHOD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$entities$SearchFrom = ordinals;
    }
}
