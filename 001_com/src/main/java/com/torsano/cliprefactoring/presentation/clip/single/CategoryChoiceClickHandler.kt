/*
 * Handles a click on a category choice of the clip text, which comes with the show-more flag. A
 * click while "more" shows first expands the text; enabled choices pass their target to onEvent.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.torsano.ui.customviews.ClipChoice
import com.torsano.cliprefactoring.presentation.model.StringChoice

internal class CategoryChoiceClickHandler(
    private val onEvent: (String) -> Unit,
    private val isExpanded: MutableState<Boolean>,
    private val maxLines: MutableIntState,
) : (ClipChoice?, Boolean) -> Unit {
    override fun invoke(event: ClipChoice?, visible: Boolean) {
        when {
            // Only the first visible event changes state, and it also sets maxLines to
            // Int.MAX_VALUE.
            event is StringChoice && visible && !isExpanded.value -> {
                isExpanded.value = true
                maxLines.intValue = Int.MAX_VALUE
            }
            // This branch is reached only when the first one fails, so the first visible event is
            // never forwarded even if it is clickable. Other event types are ignored.
            event is StringChoice && event.isEnabled -> {
                onEvent(event.targetCategory)
            }
        }
    }
}
