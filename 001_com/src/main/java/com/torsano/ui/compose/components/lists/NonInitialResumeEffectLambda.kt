/*
 * The resume flag lives in a Compose MutableState passed in, so it is shared with its owner rather
 * than reset per callable instance.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.MutableState

// Ignores the first resume; on later resumes runs the action unless the condition holds.
private class NonInitialResumeEffectLambda(
    val condition: () -> Boolean,
    val action: () -> Unit,
    val hasResumed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val resumed = hasResumed.value
        // When the condition holds on a later resume, the flag is simply written true again.
        if (resumed && !condition()) {
            action()
        } else {
            hasResumed.value = true
        }
    }
}
