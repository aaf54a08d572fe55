/*
 * Returns true only when both inputs are false; any true input gives false.
 */
package com.torsano.ui.pager.pages

internal class NeitherActiveCombiner : suspend (Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(
        p1: Boolean,
        p2: Boolean
    ): Boolean {
        return !p1 && !p2
    }
}
