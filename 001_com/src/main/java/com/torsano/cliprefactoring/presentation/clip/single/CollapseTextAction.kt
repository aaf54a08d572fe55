/*
 * Clears the expanded flag and then sets maxLines back to 2, in that order.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class CollapseTextAction(
    private val isExpanded: MutableState<Boolean>,
    private val maxLines: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        isExpanded.value = false
        maxLines.intValue = 2
    }
}
