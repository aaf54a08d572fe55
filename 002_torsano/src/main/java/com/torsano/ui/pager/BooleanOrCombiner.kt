/*
 * Suspend function object that returns true when either of its two flags is true.
 */
package com.torsano.ui.pager

private class BooleanOrCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend operator fun invoke(p1: Boolean, p2: Boolean): Boolean {
        return p1 || p2
    }
}
