/*
 * A function value for a semantics block that sets testTagsAsResourceId, so test tools can look up
 * nodes by tag.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that exposes test tags as resource ids.
 */
object TestTagSemantics2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
