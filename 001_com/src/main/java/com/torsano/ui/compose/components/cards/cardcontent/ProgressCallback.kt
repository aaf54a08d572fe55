/*
 * Passes progress to the lambda that the State holds at each call.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State

private class ProgressCallback(
    private val progressCallback: State<(Float) -> Unit>,
) {
    operator fun invoke(progress: Float) {
        progressCallback.value.invoke(progress)
    }
}
