/*
 * Answers whether at least one of four fixed booleans is true, stopping at the first true one.
 */
package com.torsano.ui.pager.pages

class AnyFlagCombiner(
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val flagThree: Boolean,
    private val flagFour: Boolean
) {
    fun combine(): Boolean {
        return flagOne || flagTwo || flagThree || flagFour
    }
}
