/*
 * Creates a new mutable state holding false on each call, with one shared factory instance.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableFlagFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)

    companion object {
        // The instance is shared, but each call still returns a separate state object.
        val instance = MutableFlagFactory()
    }
}
