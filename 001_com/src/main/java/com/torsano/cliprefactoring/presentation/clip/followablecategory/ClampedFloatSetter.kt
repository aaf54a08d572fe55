/*
 * Writes a value into a Compose float state after clamping it between zero and a maximum that is
 * never below zero.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableFloatState
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class ClampedFloatSetter(
    private val maxValue: Float,
    private val offsetState: MutableFloatState,
) : (Float, Float) -> Unit {
    override fun invoke(value: Float, second: Float) {
        // The negative maximum is lifted to 0 so coerceIn always gets a valid range and does not
        // throw. For example, maxValue -5 with input 3 stores 0.
        offsetState.floatValue = value.coerceIn(
            minimumValue = 0f,
            maximumValue = maxValue.coerceAtLeast(0f),
        )
    }
}
