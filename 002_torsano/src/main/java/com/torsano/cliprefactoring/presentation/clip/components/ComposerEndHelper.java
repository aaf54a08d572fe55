/*
 * Closes the current replace group and then the current node, in that order. It then reports
 * whether a composition trace is running, so the caller knows whether to end its trace event.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ComposerEndHelper {
    public static boolean endNodeAndCheckTracing(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}
