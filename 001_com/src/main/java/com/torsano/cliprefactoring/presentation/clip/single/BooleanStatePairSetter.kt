/*
 * Sets two boolean states from one two-argument callback, first and then second, in the order
 * given.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

class BooleanStatePairSetter(
    private val first: MutableState<Boolean>,
    private val second: MutableState<Boolean>,
) : (Boolean, Boolean) -> Unit {
    override fun invoke(firstValue: Boolean, secondValue: Boolean) {
        first.value = firstValue
        second.value = secondValue
    }
}
