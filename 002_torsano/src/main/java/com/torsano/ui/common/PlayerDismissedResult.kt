package com.torsano.ui.common

/**
 * Reported to a story list when the player it opened is dismissed; storyId is the story shown last.
 */
internal data class PlayerDismissedResult(val storyId: String)
