/*
 * Closes the current replace group, opens a new one under the given key, and returns whatever the
 * composer has remembered at that position. The caller must already be inside an open replace
 * group.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.Composer;

public abstract class RememberHelper {
    public static Object rememberReplaceGroupValue(Composer composer, int key) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }
}
