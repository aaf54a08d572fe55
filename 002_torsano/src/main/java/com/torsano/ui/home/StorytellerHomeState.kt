/*
 * Keeps the home list's scroll position and at most one reload callback. bind installs the
 * callback and reloadData triggers it after scrolling to the top.
 */
package com.torsano.ui.home

import androidx.annotation.Keep
import androidx.compose.foundation.lazy.LazyListState

@Keep
class StorytellerHomeState(
    val lazyListState: LazyListState = LazyListState()
) {
    private var reloadCallback: (() -> Unit)? = null

    internal fun bind(callback: () -> Unit) {
        reloadCallback = callback
        // Binding also performs the first load. Binding again replaces the old callback and loads
        // once more.
        callback() // Initial load
    }

    /**
     * Scrolls the list to the top and invokes the bound reload callback, if any.
     */
    suspend fun reloadData() {
        // Scrolls to the first item before reloading; with no callback bound, this scroll is all
        // that happens.
        lazyListState.scrollToItem(index = 0, scrollOffset = 0)
        reloadCallback?.invoke()
    }
}
