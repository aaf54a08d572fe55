/*
 * Adapts an index-and-item function to take only an index, looking the item up in the list.
 */
package com.torsano.ui.compose.components.lists.row

class ItemsIndexedInvoker(
    private val content: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return content(index, items[index])
    }
}
