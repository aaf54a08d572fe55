/*
 * Records load progress in an int state and marks the WebView as ready to show once loading
 * completes.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class LinkModalProgressListener(
    private val progressState: MutableIntState,
    private val showWebViewState: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        progressState.intValue = progress
        // Any value of 100 or more sets the flag, while 99 leaves it alone, and nothing here ever
        // sets it back to false.
        if (progress >= 100) {
            showWebViewState.value = true
        }
    }
}
