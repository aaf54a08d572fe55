/*
 * Turns an index into a handler call with that index and the list item at it, and an out-of-range
 * index throws.
 */
package com.torsano.ui.home

import com.torsano.domain.entities.home.HomeItem

internal class IndexedItemLambda(
    private val callback: ItemClickHandler,
    private val list: List<HomeItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return callback.invoke(index, list[index])
    }
}
