/*
 * Sealed kinds of tile, each passing its own id up as id, so callers can read it without checking
 * the kind. @Keep stops shrinking from removing or renaming it.
 */
package com.torsano.ui.compose

import androidx.annotation.Keep

import com.torsano.domain.entities.StorytellerCategory

@Keep
sealed class StorytellerTileType constructor(val id: String) {

    /**
     * A clip also records its collectionId.
     */
    data class Clip(
        val clipId: String,
        val collectionId: String,
        val categories: List<StorytellerCategory>
    ) : StorytellerTileType(clipId)

    data class Story(
        val storyId: String,
        val categories: List<StorytellerCategory>
    ) : StorytellerTileType(storyId)
}
