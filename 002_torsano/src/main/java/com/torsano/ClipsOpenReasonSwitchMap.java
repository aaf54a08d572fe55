/*
 * Maps each StorytellerClipsOpenReason ordinal to a case number, DEEPLINK to 1 and INSTANCE_METHOD
 * to 2, and builds the table once when the class loads.
 */
package com.torsano;

/* Ordinal lookup table for switching over clips open reasons. */
public abstract class ClipsOpenReasonSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$Storyteller$StorytellerClipsOpenReason;

    static {
        // Every constant gets a slot, and slots not set below stay 0.
        int[] map = new int[Storyteller.StorytellerClipsOpenReason.values().length];
        // NoSuchFieldError is caught so that an absent constant leaves its slot 0 instead of
        // failing class initialization.
        try {
            map[Storyteller.StorytellerClipsOpenReason.DEEPLINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Storyteller.StorytellerClipsOpenReason.INSTANCE_METHOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$Storyteller$StorytellerClipsOpenReason = map;
    }
}
