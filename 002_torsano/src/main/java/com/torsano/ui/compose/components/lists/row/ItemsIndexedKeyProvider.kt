/*
 * Gives a null key for each index; an index outside the list throws.
 */
package com.torsano.ui.compose.components.lists.row

class ItemsIndexedKeyProvider(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
