/*
 * Runs as a suspend block and writes a clamped value back into the shared float state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

internal class ClampOffsetLambda(
    private val maxValue: Float,
    private val offsetState: MutableFloatState,
) : suspend CoroutineScope.() -> Unit {
    // Keeps the offset between zero and the (non-negative) maximum.
    override suspend fun invoke(scope: CoroutineScope) {
        // A negative maximum is raised to zero first: with a maximum of -5 the offset becomes 0,
        // and an offset of 120 with a maximum of 80 becomes 80.
        offsetState.floatValue =
            offsetState.floatValue.coerceIn(0f, maxValue.coerceAtLeast(0f))
    }
}
