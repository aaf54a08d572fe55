/*
 * Index-only lambda over items that always yields null; the list read discards its value.
 */
package com.torsano.ui.compose.components.lists.grid

/**
 * Default content type: looks up the item at the given index and yields no type.
 */
class ItemsIndexedDefaultKey(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
