/*
 * Each newlyVisible call resolves indices to items and ids, compares them with the ids kept from
 * the previous call, and then replaces that stored set; reset clears it.
 */
package com.torsano.ui.compose.viewmodel

/**
 * Diffs successive sets of visible list indices and reports only the models that became visible
 * since the last update, tagged with their position. The visible set is mapped to stable ids so an
 * index that now points at a different item re-fires, while an update that shows the same items
 * fires nothing.
 *
 * @param itemId the stable id of a model; an item with a blank id is ignored.
 */
internal class VisibleTileTracker<T : Any>(private val itemId: (T) -> String) {

    private var shownIds: Set<String> = emptySet()

    /** Forget the shown set so the next [newlyVisible] reports every visible item again. */
    fun reset() {
        shownIds = emptySet()
    }

    fun newlyVisible(visibleIndices: Set<Int>, indexResolver: (Int) -> T?): List<VisibleTile<T>> {
        // Sorting keeps results in list order: indices {3, 1} whose items have ids b and a give
        // tiles 2 then 4, while an unresolved index or a blank id is dropped.
        val currentVisibleTiles = visibleIndices.sorted().mapNotNull { index ->
            val item = indexResolver(index) ?: return@mapNotNull null
            val id = itemId(item).takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // tileIndex is the 1-based position of the item.
            VisibleCandidate(tileIndex = index + 1, id = id, item = item)
        }
        val currentIds: Set<String> = currentVisibleTiles.map { it.id }.toSet()
        val newVisibleTiles = currentVisibleTiles
            .filter { it.id !in shownIds }
            .map { VisibleTile(tileIndex = it.tileIndex, item = it.item) }

        // The stored set is replaced, not merged, so an item that scrolls out and later back in is
        // reported again.
        shownIds = currentIds
        return newVisibleTiles
    }

    data class VisibleCandidate<T : Any>(val tileIndex: Int, val id: String, val item: T)
}
