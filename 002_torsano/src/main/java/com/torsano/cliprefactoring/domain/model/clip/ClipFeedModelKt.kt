/*
 * Null-tolerant emptiness checks and an analytics count for clip feeds.
 */
package com.torsano.cliprefactoring.domain.model.clip

internal fun ClipFeedModel?.isNotEmpty(): Boolean {
    return this?.clips?.isNotEmpty() ?: false
}

internal fun ClipFeedModel?.isEmpty(): Boolean {
    return this?.clips?.isEmpty() ?: true
}

/**
 * Reports total rather than the size of clips.
 */
internal fun ClipFeedModel.analyticsCollectionCount(): Int {
    return total
}
