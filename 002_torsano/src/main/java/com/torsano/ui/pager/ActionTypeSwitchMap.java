/*
 * Builds two lookup tables, indexed by enum ordinal, that map ActionType and ShareMethod values to
 * small case numbers for switch statements. Ordinals not listed keep the int default of 0.
 */
package com.torsano.ui.pager;

import com.torsano.domain.settings.entities.ActionType;
import com.torsano.domain.settings.entities.ShareMethod;

public abstract class ActionTypeSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$domain$settings$entities$ActionType;
    public static final int[] $SwitchMap$com$storyteller$domain$settings$entities$ShareMethod;

    static {
        int[] actionTypes = new int[ActionType.values().length];
        // Each store sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError only for its own entry. That entry stays 0 while the rest still fill
        // in. Example: if CLIP were absent, STORE to STORY_CATEGORY still get 1 to 4 and
        // CLIP_COLLECTION gets 6.
        try {
            actionTypes[ActionType.STORE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ActionType.SHARE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ActionType.STORY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ActionType.STORY_CATEGORY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ActionType.CLIP.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ActionType.CLIP_COLLECTION.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$settings$entities$ActionType = actionTypes;
        // ShareMethod entries are written at fixed positions 0 and 1, giving 1 and 2, instead of
        // by looking up a constant's ordinal.
        int[] shareMethods = new int[ShareMethod.values().length];
        try {
            ShareMethod.Companion companion = ShareMethod.Companion;
            shareMethods[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ShareMethod.Companion companion = ShareMethod.Companion;
            shareMethods[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$settings$entities$ShareMethod = shareMethods;
    }
}
