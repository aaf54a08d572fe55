/*
 * Reacts to action-button events that arrive with a visibility flag. The first visible report
 * marks the button as shown, and clickable events pass their target to onEvent.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.torsano.ui.customviews.ClipChoice
import com.torsano.cliprefactoring.presentation.model.StringChoice

internal class ClipItemVisibilityHandler(
    private val onEvent: (String) -> Unit,
    private val isAlreadyShown: MutableState<Boolean>,
    private val shownCount: MutableIntState,
) : (ClipChoice?, Boolean) -> Unit {
    override fun invoke(event: ClipChoice?, visible: Boolean) {
        when {
            // Only the first visible event changes state, and it also sets the count to
            // Int.MAX_VALUE.
            event is StringChoice && visible && !isAlreadyShown.value -> {
                isAlreadyShown.value = true
                shownCount.intValue = Int.MAX_VALUE
            }
            // This branch is reached only when the first one fails, so the first visible event is
            // never forwarded even if it is clickable. Other event types are ignored.
            event is StringChoice && event.isEnabled -> {
                onEvent(event.targetCategory)
            }
        }
    }
}
