/*
 * True only when the first two flags are true and the third is false, as in (true, true, false).
 */
package com.torsano.ui.pager.pages

internal class ReadyWithoutErrorCombiner : suspend (Boolean, Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): Boolean {
        return p1 && p2 && !p3
    }
}
