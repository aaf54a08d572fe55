/*
 * Combines two flags and returns true when either one is true.
 */
package com.torsano.ui.pager

internal class OrCombineLambda {
    suspend operator fun invoke(a: Boolean, b: Boolean): Boolean = a || b
}
