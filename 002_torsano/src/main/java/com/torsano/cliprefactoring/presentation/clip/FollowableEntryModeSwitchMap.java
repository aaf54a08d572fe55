/*
 * Maps each FollowableEntryMode ordinal to a case number (OpenScreen 1, TriggerAction 2, NoOp 3)
 * for switches over that enum. Ordinals that are never mapped stay 0.
 */
package com.torsano.cliprefactoring.presentation.clip;

import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode;

public abstract class FollowableEntryModeSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$cliprefactoring$domain$model$clip$FollowableEntryMode;

    static {
        int[] mapping = new int[FollowableEntryMode.values().length];
        // Each assignment is guarded on its own, so a missing constant leaves only its own slot at
        // 0 and the rest still fill.
        try {
            mapping[FollowableEntryMode.OpenScreen.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FollowableEntryMode.TriggerAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FollowableEntryMode.NoOp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$cliprefactoring$domain$model$clip$FollowableEntryMode = mapping;
    }
}
