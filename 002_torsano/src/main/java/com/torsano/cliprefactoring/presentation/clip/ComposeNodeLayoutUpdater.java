/*
 * Pushes a measure policy and a resolved composition-local map onto a layout node using the
 * companion's setters. Each update goes through its own Composer argument, so the two may differ.
 */
package com.torsano.cliprefactoring.presentation.clip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public abstract class ComposeNodeLayoutUpdater {
    public static void applyMeasureAndLocals(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer localsComposer, CompositionLocalMap compositionLocalMap) {
        Updater.set_impl(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, compositionLocalMap, companion.getSetResolvedCompositionLocals());
    }
}
