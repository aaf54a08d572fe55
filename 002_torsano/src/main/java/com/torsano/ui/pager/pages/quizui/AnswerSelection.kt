package com.torsano.ui.pager.pages.quizui

import androidx.cardview.widget.CardView
import com.torsano.databinding.QuizAnswerBinding
import com.torsano.domain.entities.quiz.QuizAnswer

/** An answer together with its binding and container view. */
internal data class AnswerSelection(
    val answer: QuizAnswer,
    val answerBinding: QuizAnswerBinding,
    val answerContainer: CardView,
)
