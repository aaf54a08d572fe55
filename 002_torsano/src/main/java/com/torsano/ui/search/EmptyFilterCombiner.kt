/*
 * For example, true with an empty list gives true, while false, or any list with items, gives
 * false.
 */
package com.torsano.ui.search

/**
 * Combines a [Boolean] with a [List] into a [Boolean] that is `true` only when
 * the flag is set and the list is empty.
 */
class EmptyFilterCombiner {
    suspend operator fun invoke(
        active: Boolean,
        items: List<Any>,
    ) = active && items.isEmpty()
}
