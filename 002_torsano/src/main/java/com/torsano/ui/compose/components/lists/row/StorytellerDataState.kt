/*
 * What a row or grid state exposes to the host and to the entry point: whether it is scrolling,
 * a reload, and a scroll to a given item.
 */
package com.torsano.ui.compose.components.lists.row

interface StorytellerDataState {
    val isScrolling: Boolean

    suspend fun reloadData()

    suspend fun scrollToItem(index: Int, offset: Int)
}
