/*
 * Returns true when at least one captured flag is true.
 */
package com.torsano.ui.search

internal class OrCombinerLambda(private val first: Boolean, private val second: Boolean) {
    operator fun invoke(): Boolean {
        return first || second
    }
}
