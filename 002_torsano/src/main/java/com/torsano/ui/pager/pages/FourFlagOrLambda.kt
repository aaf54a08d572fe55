/*
 * Suspending check that returns true when at least one of its four flags is true.
 */
package com.torsano.ui.pager.pages

class FourFlagOrLambda {
    suspend operator fun invoke(a: Boolean, b: Boolean, c: Boolean, d: Boolean): Boolean {
        return a || b || c || d
    }
}
