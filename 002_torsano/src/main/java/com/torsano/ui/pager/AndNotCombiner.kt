/*
 * Yields true only when the first flag is set and the second is clear.
 */
package com.torsano.ui.pager

class AndNotCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(first: Boolean, second: Boolean): Boolean {
        return first && !second
    }
}
