/*
 * Translates ActionType ordinals into the case numbers 1 to 11 used by switches over ActionType.
 * Slots for constants not listed stay 0 and fall to the default branch.
 */
package com.torsano.domain.settings.entities;

// Ordinal lookup table for switches over ActionType.
public abstract class ActionTypeMap {
    /**
     * The array is indexed by ordinal() rather than by position in the list below, so the table
     * stays correct if the enum's declaration order changes.
     */
    public static final int[] $SwitchMap$com$storyteller$domain$settings$entities$ActionType;

    static {
        int[] ordinals = new int[ActionType.values().length];
        // Each assignment has its own try, so a constant missing at runtime leaves only its own
        // slot at 0 and the remaining mappings are still filled.
        try {
            ordinals[ActionType.WEB.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.EXTERNAL_APP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.IN_APP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.STORE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.SHARE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.SHEET.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.STORY.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.STORY_CATEGORY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.CLIP.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ActionType.CLIP_COLLECTION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$domain$settings$entities$ActionType = ordinals;
    }
}
