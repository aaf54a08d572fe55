/*
 * Builds a lookup table once, at class load, from FollowableEntryMode ordinals to small case
 * numbers: OpenScreen maps to 1, TriggerAction to 2 and NoOp to 3, and every other slot stays 0.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode;
import com.torsano.data.settings.theme.ThemeMode;
import com.torsano.data.settings.theme.ThemeModeCompanion;

public abstract class ClipTabsSwitchMappings {
    public static final int[] $SwitchMap$com$storyteller$data$settings$theme$ThemeMode;

    static {
        // Built but never stored; only the entry mode mapping is kept in the field below.
        int[] themeMapping = new int[ThemeMode.values().length];
        try {
            themeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ThemeModeCompanion companion = ThemeMode.Companion;
            themeMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        // Each assignment sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError for that entry alone. Its slot stays 0 while the other entries still
        // fill in.
        int[] entryModeMapping = new int[FollowableEntryMode.values().length];
        try {
            entryModeMapping[FollowableEntryMode.OpenScreen.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            entryModeMapping[FollowableEntryMode.TriggerAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            entryModeMapping[FollowableEntryMode.NoOp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$data$settings$theme$ThemeMode = entryModeMapping;
    }
}
