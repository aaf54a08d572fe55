/*
 * Creates a new float state starting at 0 each time it is called, for places that need a factory
 * for a fresh mutable float.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object FloatStateFactory : Function0<MutableFloatState> {
    override operator fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0.0f)
    }
}
