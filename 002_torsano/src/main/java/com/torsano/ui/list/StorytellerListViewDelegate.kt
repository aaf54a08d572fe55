package com.torsano.ui.list

import androidx.annotation.Keep
import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType

/**
 * Implement this interface to get notified of story list view events.
 */
@Keep
interface StorytellerListViewDelegate {
    /**
     * Called when the view begins loading stories.
     */
    fun onDataLoadStarted()

    /**
     * Called when the view stops loading stories.
     *
     * @param success The success status of the data loading operation.
     * @param error If the data loading operation failed, this may contain a error.
     * @param dataCount Number of stories that were loaded.
     */
    fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int)

    /**
     * Called when the player is dismissed.
     */
    fun onPlayerDismissed()

    /**
     * Called when user taps on a tile.
     *
     * @param tileType type of tile that was tapped.
     */
    fun onTileTapped(tileType: StorytellerTileType)
}
