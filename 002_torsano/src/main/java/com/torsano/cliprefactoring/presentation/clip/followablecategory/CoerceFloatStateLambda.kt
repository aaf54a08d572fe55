/*
 * Clamps the float state into 0..maxValue, treating a negative maxValue as 0, so 12f with a max of
 * 10f becomes 10f.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableFloatState

internal class CoerceFloatStateLambda(
    private val maxValue: Float,
    private val state: MutableFloatState,
) {
    suspend operator fun invoke() {
        state.floatValue = state.floatValue.coerceIn(0f, maxValue.coerceAtLeast(0f))
    }
}
