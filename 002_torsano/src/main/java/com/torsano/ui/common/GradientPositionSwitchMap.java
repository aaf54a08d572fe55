/*
 * Maps each gradient position constant's ordinal to a fixed case number from 1 to 9, so switch
 * statements can branch on the array entry. The numbering runs through the top, center and bottom
 * rows, each read left to right, so TopLeft is 1, Center is 5 and BottomRight is 9.
 */
package com.torsano.ui.common;

import com.torsano.domain.entities.theme.builders.UiTheme;

public abstract class GradientPositionSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$theme$builders$UiTheme$Theme$Gradient$GradientPosition;

    static {
        // The array is sized from the enum's current constant count, so any constant not assigned
        // below keeps 0, which matches no case.
        int[] map = new int[UiTheme.Theme.Gradient.GradientPosition.values().length];
        try {
            // Each assignment has its own try so that a constant missing at run time only loses
            // its own slot. The NoSuchFieldError is swallowed and the other entries still fill;
            // for example, if TopCenter were absent, TopLeft stays 1 and TopRight stays 3.
            map[UiTheme.Theme.Gradient.GradientPosition.TopLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.TopCenter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.TopRight.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.CenterLeft.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.Center.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.CenterRight.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.BottomLeft.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.BottomCenter.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[UiTheme.Theme.Gradient.GradientPosition.BottomRight.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The field is set only after the whole table has been filled.
        $SwitchMap$com$storyteller$domain$entities$theme$builders$UiTheme$Theme$Gradient$GradientPosition = map;
    }
}
