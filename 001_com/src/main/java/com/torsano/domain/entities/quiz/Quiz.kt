/*
 * Models one parcelable quiz question, or a summary entry when isSummary is set, and derives its
 * answer state from its fields.
 */
package com.torsano.domain.entities.quiz

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Quiz(
    val questionId: String? = null,
    val title: String = "",
    val quizId: String,
    val isSummary: Boolean,
    val question: String,
    val background: String,
    val sortOrder: Int? = 0,
    val answers: List<QuizAnswer>,
    val questionCount: Int = 0,
    val questionIds: Set<String> = emptySet(),
    val answered: Boolean = false,
    val timeout: Boolean = false,
) : Parcelable {

    companion object {
        @JvmField
        val EMPTY = Quiz("", "", "", false, "", "", 0, emptyList(), 0, emptySet(), false, false)
    }

    /**
     * Not written to the parcel; rebuilt from answered and timeout.
     */
    @IgnoredOnParcel
    val answeredOrTimeout = answered || timeout

    /**
     * Summary entries are never correct; otherwise at least one answer must be both correct and
     * selected.
     */
    @IgnoredOnParcel
    val isCorrect = if (isSummary) false else answers.any { it.isCorrect && it.isSelected }

    /**
     * An empty background gives an empty list rather than one blank URI.
     */
    val imageUris: List<String>
        get() = listOf(background).filter { it.isNotEmpty() }
}
