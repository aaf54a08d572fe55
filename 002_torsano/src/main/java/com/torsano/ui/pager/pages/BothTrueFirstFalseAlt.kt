/*
 * Same test as its twin: b and c must both hold while a is false, with evaluation stopping at the
 * first failing check.
 */
package com.torsano.ui.pager.pages

class BothTrueFirstFalseAlt {
    suspend operator fun invoke(a: Boolean, b: Boolean, c: Boolean): Boolean {
        return b && c && !a
    }
}
