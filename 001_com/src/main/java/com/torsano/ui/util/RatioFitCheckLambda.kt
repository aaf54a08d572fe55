/*
 * Turns a proposed size into a fraction of maxSize and asks fitCheck about that ratio; for
 * example, 150 of 200 gives 0.75.
 */
package com.torsano.ui.util

class RatioFitCheckLambda(
    private val maxSize: Int,
    private val fitCheck: TextOverflowCheck
) : (Int) -> Boolean {
    override fun invoke(proposedDimension: Int): Boolean {
        val ratio = proposedDimension.toFloat() / maxSize.toFloat()
        return fitCheck(ratio)
    }
}
