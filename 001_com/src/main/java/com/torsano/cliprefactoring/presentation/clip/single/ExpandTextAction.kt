/*
 * Expands the clip text (isExpanded set, maxLines uncapped) when the title or the categories
 * overflow.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ExpandTextAction(
    private val isTitleOverflowing: MutableState<Boolean>,
    private val isCategoriesOverflowing: MutableState<Boolean>,
    private val isExpanded: MutableState<Boolean>,
    private val maxLines: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Either flag alone is enough; when both are false, isExpanded and maxLines keep
        // their current values.
        if (isTitleOverflowing.value || isCategoriesOverflowing.value) {
            isExpanded.value = true
            maxLines.intValue = Int.MAX_VALUE
        }
    }
}
