/*
 * Returns true only when both captured flags are true.
 */
package com.torsano.ui.search

internal class AndCombinerLambda(private val first: Boolean, private val second: Boolean) {
    operator fun invoke(): Boolean {
        return first && second
    }
}
