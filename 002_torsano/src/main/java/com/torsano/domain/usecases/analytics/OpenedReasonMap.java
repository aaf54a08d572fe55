/*
 * Translates OpenedReason ordinals into switch case numbers: STORY_AUTO_PLAYBACK gives 1, TAP
 * gives 2, SWIPE gives 3. Anything else gives 0 and so takes the default branch.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.domain.entities.OpenedReason;

// Ordinal lookup table for switches over OpenedReason.
public abstract class OpenedReasonMap {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$OpenedReason;

    static {
        int[] ordinals = new int[OpenedReason.values().length];
        // Per-constant try blocks keep one missing constant from stopping the other slots being
        // filled.
        try {
            ordinals[OpenedReason.STORY_AUTO_PLAYBACK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[OpenedReason.TAP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[OpenedReason.SWIPE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$entities$OpenedReason = ordinals;
    }
}
