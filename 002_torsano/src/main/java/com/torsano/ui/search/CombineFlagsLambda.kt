/*
 * Equivalent to condition && (first || second); for example true, false, true gives true.
 */
package com.torsano.ui.search

internal class CombineFlagsLambda(private val condition: Boolean, private val first: Boolean, private val second: Boolean) {
    operator fun invoke(): Boolean {
        return condition && first || condition && second
    }
}
