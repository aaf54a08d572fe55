/*
 * Maps each feature that can be switched off to the user-activity event types it covers, with clip
 * events and story events kept in separate lists. Each case is a singleton data object. Its two
 * lists name the events tied to that feature, and a side with no events gets an empty list. The
 * lists are internal, so only code in this module reads them to decide which events a disabled
 * feature touches.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
sealed class StorytellerDisabledFunctionalFeature(
    internal open val clipsEventList: List<StorytellerUserActivity.EventType>,
    internal open val storiesEventList: List<StorytellerUserActivity.EventType>
) {
    /**
     * Likes cover both liking and unliking, so disabling them lists both event types.
     */
    @Keep
    data object ClipLikes : StorytellerDisabledFunctionalFeature(
        clipsEventList = listOf(
            StorytellerUserActivity.EventType.LIKED_CLIP,
            StorytellerUserActivity.EventType.UNLIKED_CLIP
        ),
        storiesEventList = emptyList()
    )

    /**
     * Sharing covers both a finished share and a tap on the share button.
     */
    @Keep
    data object ClipShares : StorytellerDisabledFunctionalFeature(
        clipsEventList = listOf(
            StorytellerUserActivity.EventType.SHARE_SUCCESS,
            StorytellerUserActivity.EventType.SHARE_BUTTON_TAPPED
        ),
        storiesEventList = emptyList()
    )

    /**
     * Only opening a clip counts toward its viewed status.
     */
    @Keep
    data object ClipViewedStatus : StorytellerDisabledFunctionalFeature(
        clipsEventList = listOf(
            StorytellerUserActivity.EventType.OPENED_CLIP
        ),
        storiesEventList = emptyList()
    )

    /**
     * Story-only feature, so the clip list is empty; the next two cases follow the same pattern.
     */
    @Keep
    data object PollVotes : StorytellerDisabledFunctionalFeature(
        clipsEventList = emptyList(),
        storiesEventList = listOf(
            StorytellerUserActivity.EventType.VOTED_POLL
        )
    )

    @Keep
    data object TriviaQuizAnswers : StorytellerDisabledFunctionalFeature(
        clipsEventList = emptyList(),
        storiesEventList = listOf(
            StorytellerUserActivity.EventType.QUIZ_QUESTION_ANSWER
        )
    )

    @Keep
    data object PageReadStatus : StorytellerDisabledFunctionalFeature(
        clipsEventList = emptyList(),
        storiesEventList = listOf(
            StorytellerUserActivity.EventType.OPENED_PAGE
        )
    )

    @Keep
    data object SwipedStories : StorytellerDisabledFunctionalFeature(
        clipsEventList = emptyList(),
        storiesEventList = listOf(
            StorytellerUserActivity.EventType.SKIPPED_STORY
        )
    )

    /**
     * Both lists are written out in full rather than built from the other cases, so an event added
     * to another case reaches All only if it is also listed here.
     */
    @Keep
    data object All : StorytellerDisabledFunctionalFeature(
        clipsEventList = listOf(
            StorytellerUserActivity.EventType.LIKED_CLIP,
            StorytellerUserActivity.EventType.UNLIKED_CLIP,
            StorytellerUserActivity.EventType.SHARE_SUCCESS,
            StorytellerUserActivity.EventType.SHARE_BUTTON_TAPPED,
            StorytellerUserActivity.EventType.OPENED_CLIP
        ),
        storiesEventList = listOf(
            StorytellerUserActivity.EventType.OPENED_PAGE,
            StorytellerUserActivity.EventType.VOTED_POLL,
            StorytellerUserActivity.EventType.QUIZ_QUESTION_ANSWER,
            StorytellerUserActivity.EventType.SKIPPED_STORY
        )
    )
}
