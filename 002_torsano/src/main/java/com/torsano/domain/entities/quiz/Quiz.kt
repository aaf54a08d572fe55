/*
 * Parcelize generates the parcel code for this quiz question and its answers. The derived flags
 * are computed once at construction and are not parcelled, so they are recomputed from the
 * restored fields on read.
 */
package com.torsano.domain.entities.quiz

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
public data class Quiz(
  public val questionId: String? = null,
  public val title: String = "",
  public val quizId: String,
  public val isSummary: Boolean,
  public val question: String,
  public val background: String,
  public val sortOrder: Int? = 0,
  public val answers: List<QuizAnswer>,
  public val questionCount: Int = 0,
  public val questionIds: Set<String> = setOf(),
  public val answered: Boolean = false,
  public val timeout: Boolean = false,
) : Parcelable {
  @IgnoredOnParcel
  public val answeredOrTimeout: Boolean = answered || timeout

  /**
   * A summary is never correct; any other quiz is correct only if some answer is both correct and
   * selected.
   */
  @IgnoredOnParcel
  public val isCorrect: Boolean =
    if (isSummary) {
      false
    } else {
      answers.any { it.isCorrect && it.isSelected }
    }

  /**
   * Returns an empty list when background is empty, and otherwise a one-item list.
   */
  public val imageUris: List<String>
    get() = listOf(background).filter { it != "" }

  public companion object {
    @JvmField
    public val EMPTY: Quiz = Quiz(questionId = "", quizId = "", isSummary = false, question = "", background = "", answers = listOf())
  }
}
