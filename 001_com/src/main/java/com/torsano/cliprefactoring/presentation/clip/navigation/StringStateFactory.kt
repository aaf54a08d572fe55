/*
 * Wraps a fixed starting string in a function object that creates state.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Produces a mutable string state initialised to [initialValue]. */
internal class StringStateFactory(
    private val initialValue: String,
) : () -> MutableState<String> {
    /**
     * Each call creates a new, independent state holder.
     */
    override fun invoke(): MutableState<String> = mutableStateOf(initialValue)
}
