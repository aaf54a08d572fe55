/*
 * Returns true only when b and c are both true and a is false.
 */
package com.torsano.ui.pager.pages

class BothTrueFirstFalse {
    suspend operator fun invoke(a: Boolean, b: Boolean, c: Boolean): Boolean {
        return b && c && !a
    }
}
