/*
 * Supplies one shared semantics block, a singleton object, that exposes test tags as resource ids
 * wherever a modifier applies it.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Single shared semantics block that exposes test tags as resource ids.
 */
internal object EnableTestTagsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The opt-in is required because testTagsAsResourceId is an experimental Compose API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.testTagsAsResourceId = true
    }
}
