/*
 * One parcelable answer option; Quiz combines isCorrect with isSelected to judge a question
 * correct.
 */
package com.torsano.domain.entities.quiz

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class QuizAnswer(
    val id: String,
    val isCorrect: Boolean,
    val answer: String,
    val isSelected: Boolean,
) : Parcelable
