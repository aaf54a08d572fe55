/*
 * Maps list loading events onto two callbacks. Load start sends true to onLoadingChanged, and load
 * completion sends the emptiness of the result to onDataLoaded and then false to onLoadingChanged.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * Delegate that reports when loading starts and ends,
 * and whether the loaded list is empty.
 */
internal class FollowableListLoadingDelegateAlt(
    private val onLoadingChanged: (Boolean) -> Unit,
    private val onDataLoaded: (isEmpty: Boolean) -> Unit
) : StorytellerListViewDelegate {
    override fun onDataLoadStarted() = onLoadingChanged(true)
    /**
     * Only count decides the emptiness report, whatever error or fromCache hold. For example,
     * count 0 gives true.
     */
    override fun onDataLoadComplete(fromCache: Boolean, error: StorytellerError?, count: Int) {
        onDataLoaded(count == 0)
        onLoadingChanged(false)
    }
    /**
     * These events need no reaction, so the overrides have empty bodies.
     */
    override fun onPlayerDismissed() {}
    override fun onTileTapped(tileType: StorytellerTileType) {}
}
