/*
 * Decides whether a story or clip feature is switched off by checking the disabled features
 * currently held by the Storyteller companion.
 */
package com.torsano.domain.entities

import com.torsano.Storyteller

internal object DisabledFeatureChecks {

    /**
     * Merges the story event lists of every disabled feature and is true only when all of
     * PageReadStatus's events appear. A feature can therefore count as off even when its events
     * come from several entries.
     */
    fun isPageReadDisabled(companion: Storyteller.Companion) =
        companion.disabledFunctionalFeatures.get().map { it.storiesEventList }.flatten()
            .containsAll(StorytellerDisabledFunctionalFeature.PageReadStatus.storiesEventList)

    fun isSwipedStoriesDisabled(companion: Storyteller.Companion) =
        companion.disabledFunctionalFeatures.get().map { it.storiesEventList }.flatten()
            .containsAll(StorytellerDisabledFunctionalFeature.SwipedStories.storiesEventList)

    /**
     * The clip checks work the same way but over clip event lists.
     */
    fun isClipViewedDisabled(companion: Storyteller.Companion) =
        companion.disabledFunctionalFeatures.get().map { it.clipsEventList }.flatten()
            .containsAll(StorytellerDisabledFunctionalFeature.ClipViewedStatus.clipsEventList)

    fun isClipLikesDisabled(companion: Storyteller.Companion) =
        companion.disabledFunctionalFeatures.get().map { it.clipsEventList }.flatten()
            .containsAll(StorytellerDisabledFunctionalFeature.ClipLikes.clipsEventList)
}

internal fun Storyteller.Companion.isClipViewedDisabled() = DisabledFeatureChecks.isClipViewedDisabled(this)

internal val Storyteller.Companion.isSwipedStoriesDisabled
    get() = DisabledFeatureChecks.isSwipedStoriesDisabled(this)

/** Clip likes: SingleClipViewModel neither stores nor shows likes while this is true. */
internal fun Storyteller.Companion.isDisabled() = DisabledFeatureChecks.isClipLikesDisabled(this)
