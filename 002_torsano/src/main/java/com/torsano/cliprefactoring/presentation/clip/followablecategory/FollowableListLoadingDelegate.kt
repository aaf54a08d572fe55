/*
 * Turns list view load events into two callbacks. A start raises the loading flag, and a
 * completion first reports whether no items arrived and then clears the flag.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * A [StorytellerListViewDelegate] that reports when loading starts and ends,
 * and whether the loaded list is empty.
 */
internal class FollowableListLoadingDelegate(
    private val onLoadingChanged: (Boolean) -> Unit,
    private val onDataLoaded: (isEmpty: Boolean) -> Unit
) : StorytellerListViewDelegate {
    override fun onDataLoadStarted() = onLoadingChanged(true)
    /**
     * fromCache and error are not read, so the outcome depends only on count: count 0 gives
     * onDataLoaded(true) and count 5 gives false.
     */
    override fun onDataLoadComplete(fromCache: Boolean, error: StorytellerError?, count: Int) {
        // onDataLoaded runs before onLoadingChanged(false), so a listener learns the empty result
        // before it sees loading end.
        onDataLoaded(count == 0)
        onLoadingChanged(false)
    }
    /**
     * Player dismissal and tile taps do nothing here.
     */
    override fun onPlayerDismissed() {}
    override fun onTileTapped(tileType: StorytellerTileType) {}
}
