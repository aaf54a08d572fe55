/*
 * Yields true only when the first flag is set and the other four are all clear.
 */
package com.torsano.ui.pager.pages

internal class StateAllInactiveCombiner : suspend (Boolean, Boolean, Boolean, Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean,
        p4: Boolean,
        p5: Boolean
    ) = p1 && !p2 && !p3 && !p4 && !p5
}
