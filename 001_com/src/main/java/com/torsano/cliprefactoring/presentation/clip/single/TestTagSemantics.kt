/*
 * Semantics block that turns on testTagsAsResourceId, so test tags in this subtree are exposed as
 * view resource ids to UI automation tools.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object TestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
