/*
 * Copies the layout's expanded flag into a Compose visibility state and passes it to the change
 * callback, clearing the selection when the layout is collapsed.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.followablelayout.SwipeAnimationState

internal class TabVisibilityUpdater(
    private val followableLayout: SwipeAnimationState,
    private val onChanged: (Boolean) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val selectedState: MutableState<Any?>,
) {

    fun update() {
        visibleState.value = followableLayout.expanded.value
        onChanged(followableLayout.expanded.value)
        // Only a collapse clears the selection; expanding leaves the current selection untouched.
        if (!followableLayout.expanded.value) {
            selectedState.value = null
        }
    }
}
