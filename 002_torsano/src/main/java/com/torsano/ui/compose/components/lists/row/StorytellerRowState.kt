/*
 * Keeps the scroll position, a TV selection index and a reload callback for one row of tiles, on
 * top of a LazyListState. bind supplies the animation flag and callback. reloadData scrolls back
 * to the start and then invokes that callback, while scrollToItem records every index it reaches
 * as the TV selection. The Saver keeps only the selection and scroll position, so a restored
 * instance starts unbound.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/**
 * State holder for a row of Storyteller tiles.
 *
 * @property lazyListState The scrollable state of this row.
 *
 * @property callback Optional callback invoked once [reloadData] has finished.
 *
 */
class StorytellerRowState(
    val lazyListState: LazyListState = LazyListState()
) : StorytellerDataState {

    /**
     * Null until bind is called; in that case reloadData still scrolls but invokes nothing.
     */
    private var callback: (() -> (Unit))? = null

    /**
     * internal only.  Used to detect and retain the selected index on a TV device
     */
    internal var tvSelectedIndex by mutableIntStateOf(0)

    /**
     * When true, scrolling is animated and a reload waits briefly before invoking the callback.
     */
    private var animateTilesOnReorder = false

    override val isScrolling: Boolean
        get() = lazyListState.isScrollInProgress

    internal fun bind(
        animateTilesOnReorder: Boolean,
        callback: () -> Unit
    ) {
        this.callback = callback
        this.animateTilesOnReorder = animateTilesOnReorder
    }

    val rowLayoutInfo: LazyListLayoutInfo
        get() = run {
            lazyListState.layoutInfo
        }

    /**
     * Always returns to item 0 at offset 0 first. With animation on, the callback runs about 200
     * ms after the scroll ends; otherwise it runs right after it.
     */
    override suspend fun reloadData() {
        scrollToItem(0, 0)
        if (animateTilesOnReorder) {
            // The delay is only needed when tiles animate on reorder.
            delay(200)
        }
        callback?.invoke()
    }

    override suspend fun scrollToItem(index: Int, offset: Int) {

        // A negative index or offset leaves both the scroll position and tvSelectedIndex
        // unchanged.
        if (index < 0 || offset < 0) return

        if (animateTilesOnReorder) {
            try {
                lazyListState.animateScrollToItem(index, offset)
            } catch (e: Exception) {
                // Fall back to an instant scroll if the animated scroll fails.
                lazyListState.scrollToItem(index, offset)
            }
        } else {
            lazyListState.scrollToItem(index, offset)
        }

        // Set only after a scroll call returns, so the TV selection follows each programmatic
        // scroll; for example, scrollToItem(3, 0) sets it to 3.
        tvSelectedIndex = index
    }

    companion object {
        /**
         * Saves the list [selection, first visible index, its offset] and reads it back by
         * position, so the order must match in save and restore.
         */
        internal val Saver: Saver<StorytellerRowState, *> = Saver(
            save = {
                listOf(
                    it.tvSelectedIndex,
                    it.lazyListState.firstVisibleItemIndex,
                    it.lazyListState.firstVisibleItemScrollOffset
                )
            },
            restore = {
                StorytellerRowState(
                    lazyListState = LazyListState(
                        firstVisibleItemIndex = it[1],
                        firstVisibleItemScrollOffset = it[2]
                    )
                ).apply {
                    tvSelectedIndex = it[0]
                }
            }
        )
    }
}
