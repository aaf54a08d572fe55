/*
 * Carries a page's poll and quiz together as one Parcelable value.
 */
package com.torsano.domain.entities.pages

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.domain.entities.polls.Poll
import com.torsano.domain.entities.quiz.Quiz
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class EngagementData(
    val poll: Poll = Poll.EMPTY,
    val quiz: Quiz = Quiz.EMPTY
) : Parcelable
