/*
 * Applies two node updates through the ComposeUiNode companion's setters: the composite key hash
 * set from the given index, then the reconcile step for the deactivated-node assertion. It returns
 * the modifier setter for the caller to apply next.
 */
package com.torsano.cliprefactoring.presentation.clip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class ComposeNodeUpdater {
    public static Function2 applyNodeUpdates(ComposeUiNode.Companion companion, Composer updater, Integer reconciledIndex, Composer reconciledDirty) {
        Updater.set_impl(updater, reconciledIndex, companion.getSetCompositeKeyHash());
        Updater.reconcile_impl(reconciledDirty, companion.getApplyOnDeactivatedNodeAssertion());
        return companion.getSetModifier();
    }
}
