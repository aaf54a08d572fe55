/*
 * True only when the first input is true and the second is false.
 */
package com.torsano.ui.pager.pages

internal class FirstWithoutSecondCombiner : suspend (Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(
        p1: Boolean,
        p2: Boolean
    ): Boolean {
        return p1 && !p2
    }
}
