/*
 * Holds the home list's scroll position and a reload callback. bind stores the callback and runs
 * it once, and reloadData first scrolls to the top and then runs it.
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
        callback()
    }
    suspend fun reloadData() {
        lazyListState.scrollToItem(0)
        reloadCallback?.invoke()
    }
}
