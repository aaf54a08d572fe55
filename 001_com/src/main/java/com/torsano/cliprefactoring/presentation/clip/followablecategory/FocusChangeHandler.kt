/*
 * Returns a focus-change listener that copies FocusState.isFocused into the given MutableState on
 * every change.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

fun FocusChangeHandler(
    focusState: MutableState<Boolean>
) = { state: FocusState ->
    focusState.value = state.isFocused
}
