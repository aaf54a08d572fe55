/*
 * A reusable semantics block that sets testTagsAsResourceId, so test tags in that subtree are
 * exposed as resource ids.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object TestTagsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
