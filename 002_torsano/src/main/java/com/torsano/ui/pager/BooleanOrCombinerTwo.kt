/*
 * Suspend function object that gives the logical OR of its two flags.
 */
package com.torsano.ui.pager

private class BooleanOrCombinerTwo : suspend (Boolean, Boolean) -> Boolean {
    override suspend operator fun invoke(p1: Boolean, p2: Boolean) = p1 || p2
}
