/*
 * Builds the kotlinx.serialization serializer for StorytellerUserActivity.EventType, giving every
 * enum constant an explicit serial name. The file-level suppression lets this module call the
 * library's internal createAnnotatedEnumSerializer helper. Each invoke builds a fresh serializer
 * from the enum's values() and a parallel array of names, so the two arrays must stay in the same
 * order and length.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.domain.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Implemented as a no-argument function type, so the object itself can be passed wherever a () ->
 * KSerializer is expected and called like a function.
 */
internal object EventTypeSerializerProvider : () -> KSerializer<StorytellerUserActivity.EventType> {
    override fun invoke(): KSerializer<StorytellerUserActivity.EventType> {
        // Names pair with values() by index, so the first name labels the first declared constant,
        // the second the second, and so on; these strings are what encoding writes and decoding
        // matches. Adding or reordering a constant needs the same change in names, and
        // entryAnnotations must keep one slot per entry: it is 85, matching the 85 names listed.
        // All-null entry annotations and null class annotations attach nothing extra to the
        // descriptor.
        return createAnnotatedEnumSerializer(
            "com.torsano.domain.entities.StorytellerUserActivity.EventType",
            StorytellerUserActivity.EventType.values(),
            names = arrayOf(
                "", "unsupported", "openedStory", "dismissedStory", "skippedStory",
                "skippedPage", "completedPage", "completedStory", "openedPage",
                "shareSuccess", "previousPage", "mutedClip", "unmutedClip",
                "mutedStory", "unmutedStory", "mutedAd", "unmutedAd",
                "previousStory", "readyToPlay", "mediaStarted", "bufferingStarted",
                "bufferingEnded", "onCurrentVideoPlayerChanged", "openedAd",
                "dismissedAd", "skippedAd", "adActionButtonTapped", "pausedAdPage",
                "resumedAdPage", "viewedAdPageFirstQuartile", "viewedAdPageMidpoint",
                "viewedAdPageThirdQuartile", "viewedAdPageComplete", "finishedAd", "votedPoll",
                "triviaQuizQuestionAnswered", "triviaQuizCompleted", "openedClip", "tileVisible",
                "pausedClip", "resumedClip", "completedLoop", "nextClip", "openedCategory",
                "dismissedCategory", "previousClip", "shareButtonTapped", "dismissedClip",
                "finishedClip", "actionButtonTapped", "likedClip", "unlikedClip",
                "openedSearch", "dismissedSearch", "performedSearch", "openedFilters",
                "dismissedFilters", "usedSuggestion", "followableCategoryTapped",
                "followCategory", "unfollowCategory",  "enabledClipCaptions",
                "disabledClipCaptions", "openedSheet", "dismissedSheet",
                "storyInstructionScreenViewed", "cardTapped", "cardViewed", "cardVideoStarted", "cardVideoHeartbeat", "cardVideoCompleted", "cardAudioToggled",
                "sdkInitialized", "followableCategoryLimitShown", "followableCategoryLimitActionButtonTapped", "followableCategoryLimitDismissed",
                "enabledStoryCaptions", "disabledStoryCaptions",
                "scrubbedClip",
                "adOpportunity", "adRequested", "adLoaded", "adFailedToLoad", "adPaid", "adSessionSummary"
            ),
            entryAnnotations = arrayOfNulls<Array<Annotation>>(85),
            classAnnotations = null
        )
    }
}
