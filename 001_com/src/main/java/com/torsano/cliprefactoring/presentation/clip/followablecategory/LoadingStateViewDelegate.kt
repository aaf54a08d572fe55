/*
 * Converts list load events into two boolean callbacks. A load start reports loading true, and
 * completion reports emptiness from itemCount and then loading false, whatever the success flag or
 * error. Tile taps and player dismissal do nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

class LoadingStateViewDelegate(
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
        // Emptiness is set before loading ends, so an observer sees the final empty flag when
        // loading turns false. A failed load with zero items also counts as empty.
        onEmptyChanged(itemCount == 0)
        onLoadingChanged(false)
    }

    override fun onTileTapped(tileType: StorytellerTileType) = Unit

    override fun onPlayerDismissed() = Unit
}
