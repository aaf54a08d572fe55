/*
 * Static table from StorytellerListViewStyle ordinals to the switch cases 1, 2 and 3 for LIGHT,
 * DARK and AUTO.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.domain.entities.StorytellerListViewStyle;

public abstract class ListViewStyleLookup {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$StorytellerListViewStyle;

    static {
        int[] iArr = new int[StorytellerListViewStyle.values().length];
        // A constant that is not found at run time is skipped, which leaves its slot at 0 and does
        // not abort static initialization.
        try {
            iArr[StorytellerListViewStyle.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[StorytellerListViewStyle.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[StorytellerListViewStyle.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$storyteller$domain$entities$StorytellerListViewStyle = iArr;
    }

}
