/*
 * Maps each StorytellerStoriesOpenReason ordinal to a case number, DEEPLINK to 1 and
 * INSTANCE_METHOD to 2, and builds the table once when the class loads.
 */
package com.torsano;

/* Ordinal lookup table for switching over stories open reasons. */
public abstract class StoriesOpenReasonSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$Storyteller$StorytellerStoriesOpenReason;

    static {
        // Every constant gets a slot, and slots not set below stay 0.
        int[] map = new int[Storyteller.StorytellerStoriesOpenReason.values().length];
        // NoSuchFieldError is caught so that an absent constant leaves its slot 0 instead of
        // failing class initialization.
        try {
            map[Storyteller.StorytellerStoriesOpenReason.DEEPLINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Storyteller.StorytellerStoriesOpenReason.INSTANCE_METHOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$Storyteller$StorytellerStoriesOpenReason = map;
    }
}
