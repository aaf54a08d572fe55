/*
 * ANDs a value, cast to Boolean, with a second flag; a non-Boolean first value throws
 * ClassCastException.
 */
package com.torsano.ui.pager.pages

internal class BooleanAndCombiner<T>(
) {

    suspend fun combine(
        t1: T,
        t2: Boolean
    ): Boolean {
        return t1 as Boolean && t2
    }

}
