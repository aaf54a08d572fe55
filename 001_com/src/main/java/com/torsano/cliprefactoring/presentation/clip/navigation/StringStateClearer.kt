/*
 * Function object that resets the given String state to an empty string.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.MutableState

internal class StringStateClearer(
    private val state: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        state.value = ""
    }
}
