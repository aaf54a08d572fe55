/*
 * Adapts a callback that takes an index and an item to an index-only lambda by reading the item
 * from items.
 */
package com.torsano.ui.compose.components.lists.grid

/**
 * Resolves the key of the item at the given index.
 */
class ItemsIndexedContent(
    private val content: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content(index, items[index])
}
