/*
 * Packs two flags and a list into a Triple unchanged, for use as a three-argument suspend combine
 * function.
 */
package com.torsano.ui.pager

class TripleCombiner : suspend (Boolean, Boolean, List<Any?>) -> Triple<Boolean, Boolean, List<Any?>> {
    override suspend fun invoke(
        first: Boolean,
        second: Boolean,
        items: List<Any?>,
    ): Triple<Boolean, Boolean, List<Any?>> {
        return Triple(first, second, items)
    }
}
