/*
 * Shared constants for clip components: a packed Compose Color value used as the clip background,
 * and an icon size of 32.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ClipDefaults {
    public static final long clipBackgroundColor = ColorKt.Color(2988055066L);
    public static final int iconSize;

    static {
        iconSize = 32;
    }
}
