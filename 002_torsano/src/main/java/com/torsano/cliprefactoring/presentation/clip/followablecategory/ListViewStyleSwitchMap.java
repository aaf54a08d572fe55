/*
 * Static table that turns each StorytellerListViewStyle ordinal into a case number: 1 for LIGHT, 2
 * for DARK and 3 for AUTO.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.domain.entities.StorytellerListViewStyle;

public abstract class ListViewStyleSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$StorytellerListViewStyle;

    static {
        int[] iArr = new int[StorytellerListViewStyle.values().length];
        // Each slot is filled inside its own guard, so a constant missing at run time leaves that
        // slot at 0 and does not break class loading.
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
