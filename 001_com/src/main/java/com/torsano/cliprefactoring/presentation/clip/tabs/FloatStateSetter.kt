/*
 * Wraps a MutableFloatState in a setter lambda that overwrites its value.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableFloatState

internal fun FloatStateSetter(
    floatState: MutableFloatState
): (Float) -> Unit = { value -> floatState.floatValue = value }
