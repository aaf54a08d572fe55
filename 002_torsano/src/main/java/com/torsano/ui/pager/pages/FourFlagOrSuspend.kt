/*
 * Returns true if any of the four flags is set, testing them left to right and stopping at the
 * first true one.
 */
package com.torsano.ui.pager.pages

class FourFlagOrSuspend {
    suspend operator fun invoke(a: Boolean, b: Boolean, c: Boolean, d: Boolean): Boolean {
        return a || b || c || d
    }
}
