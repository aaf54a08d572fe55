/*
 * Converts list load callbacks into loading and empty flags. Start sets loading true, and
 * completion sets empty from itemCount == 0, then loading false, ignoring success and error. Tile
 * taps and player dismissal are no-ops.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

class CategoryListViewDelegate(
    private val onLoadingChanged: (Boolean) -> Unit,
    private val onEmptyChanged: (Boolean) -> Unit,
) : StorytellerListViewDelegate {
    override fun onDataLoadStarted() {
        onLoadingChanged(true)
    }

    override fun onDataLoadComplete(
        success: Boolean,
        error: StorytellerError?,
        itemCount: Int,
    ) {
        // The order matters to observers: when loading turns false, the empty flag already
        // reflects the finished load.
        onEmptyChanged(itemCount == 0)
        onLoadingChanged(false)
    }

    override fun onTileTapped(tileType: StorytellerTileType) = Unit

    override fun onPlayerDismissed() = Unit
}
