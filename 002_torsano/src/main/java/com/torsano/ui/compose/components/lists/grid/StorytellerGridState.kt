/*
 * Holds the grid's LazyGridState and lets outside code observe scrolling and trigger a reload. The
 * grid composable is expected to call bind, which supplies the reload callback and the scroll and
 * animation flags. reloadData then invokes that callback, optionally waits, and scrolls to the top
 * through scrollToItem, which ignores negative positions.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import kotlinx.coroutines.delay

/**
 * State object that allows communication between the Story Grid and
 * other Compose elements in a consuming app.
 *
 * This state has an internal [lazyGridState] property which holds the
 * state of the underlying Jetpack Compose `LazyGrid`. The consumer of this
 * lib should NOT use this property directly as it is assigned internally.
 *
 * The state should instead be passed to a [StorytellerStoriesGrid] which
 * will attach to the [lazyGridState] itself.
 *
 * The state allows the consumer to:
 * - observe the scrollingState
 * - and request a grid reload and scroll reset.
 *
 * @param lazyGridState the state of the underlying `LazyGrid`.
 * @param enablePullToRefresh whether pull to refresh is enabled.
 */
class StorytellerGridState(
    val lazyGridState: LazyGridState = LazyGridState(),
    val enablePullToRefresh: Boolean = false,
) : StorytellerDataState {
    override val isScrolling: Boolean
        get() = lazyGridState.isScrollInProgress

    val gridLayoutInfo: LazyGridLayoutInfo
        get() = lazyGridState.layoutInfo

    /**
     * Null until bind runs, so a reloadData before that reloads nothing but may still scroll to
     * the top.
     */
    internal var callback: (() -> Unit)? = null

    /**
     * Whether reloading scrolls the grid back to the top.
     */
    internal var scrollingEnabled = true

    internal var animateTilesOnReorder: Boolean = false

    /**
     * Each call overwrites all three values, so the most recent binding wins.
     */
    internal fun bind(
        animateTilesOnReorder: Boolean,
        isScrollingEnabled: Boolean = true,
        callback: () -> Unit,
    ) {
        this.callback = callback
        this.scrollingEnabled = isScrollingEnabled
        this.animateTilesOnReorder = animateTilesOnReorder
    }

    /**
     * Enables the client to force reload all stories in this grid.
     *
     * Note: this will scroll the view to the top when scrolling is enabled.
     */
    override suspend fun reloadData() {
        callback?.invoke()
        // Delay before scrolling when tiles animate on reorder
        if (animateTilesOnReorder) {
            // Gives the reorder animation time to play before the scroll; 300 ms outlasts the 200
            // ms placement animation set in ScrollableVerticalGridItem.
            delay(300)
        }
        // Scrolling back to the top can be disabled through bind
        if (!scrollingEnabled) return
        scrollToItem(0, 0)
    }

    override suspend fun scrollToItem(index: Int, offset: Int) {
        // A negative index or offset is silently ignored; for example, scrollToItem(-1, 0) does
        // nothing.
        if (index > -1 && offset > -1) {
            lazyGridState.scrollToItem(index, offset)
        }
    }
}
