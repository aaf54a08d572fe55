/*
 * What a followable category's profile screen shows: a loader, stories and clips, only one of
 * them, or an empty state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

enum class ProfileContentMode {
    LOADING,
    FULL,
    CLIPS_ONLY,
    STORIES_ONLY,
    EMPTY,
}
