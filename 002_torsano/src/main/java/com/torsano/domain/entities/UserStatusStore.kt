/*
 * Serializable record of per-item status as string lists: read pages, poll and quiz answers,
 * viewed clips, and completed and swiped stories. EMPTY gives a blank starting value.
 */
package com.torsano.domain.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The poll answers are stored under the key answerStore. quizAnswerStore may be null, and the
 * completed and swiped lists fall back to empty when absent from the input.
 */
@Serializable
data class UserStatusStore(
    val version: Int = 5,
    val readPagesStore: List<String>,
    @SerialName("answerStore") val pollAnswerStore: List<String>,
    val quizAnswerStore: List<Pair<String, String?>>?,
    val viewedClipsStore: List<String>,
    val completedStoriesStore: List<String> = emptyList(),
    val swipedStoriesStore: List<String> = emptyList(),
) {
    companion object {
        /**
         * EMPTY uses an empty quiz list rather than null and keeps version at its default of 5.
         */
        val EMPTY = UserStatusStore(
            readPagesStore = emptyList(),
            pollAnswerStore = emptyList(),
            quizAnswerStore = emptyList(),
            viewedClipsStore = emptyList(),
            completedStoriesStore = emptyList(),
            swipedStoriesStore = emptyList(),
        )
    }
}
