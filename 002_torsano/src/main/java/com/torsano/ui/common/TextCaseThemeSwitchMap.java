/*
 * Maps each TextCaseTheme constant's ordinal to case 1, 2 or 3, for UPPER, LOWER and DEFAULT, so a
 * switch can branch on the array entry. If a constant is missing at run time, it is skipped and
 * its slot stays 0.
 */
package com.torsano.ui.common;

import com.torsano.domain.entities.theme.builders.TextCaseTheme;

public abstract class TextCaseThemeSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$domain$entities$theme$builders$TextCaseTheme;

    static {
        int[] map = new int[TextCaseTheme.values().length];
        try {
            map[TextCaseTheme.UPPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TextCaseTheme.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TextCaseTheme.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$domain$entities$theme$builders$TextCaseTheme = map;
    }
}
