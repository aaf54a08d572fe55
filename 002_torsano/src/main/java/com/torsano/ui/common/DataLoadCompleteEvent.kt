/*
 * Emitted when a list load ends: whether it succeeded, the error if not, and how many items it
 * holds. StorytellerDelegatesCallbacks hands it to the list delegate's onDataLoadComplete.
 */
package com.torsano.ui.common

import com.torsano.domain.entities.StorytellerError

data class DataLoadCompleteEvent(
    val success: Boolean,
    val error: StorytellerError?,
    val storyCount: Int,
) : StoryListEvent
