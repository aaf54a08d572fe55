/*
 * Holds a quiz's questions keyed by id, the pages taken from the quiz and a shared flow of
 * answers; EMPTY has none.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.MutableSharedFlow

data class QuizData(
    val questions: Map<String, QuizQuestion>,
    val pagesFromQuiz: List<Page>,
    val onAnswerProvided: MutableSharedFlow<String>,
) {
    companion object {
        @JvmField
        val EMPTY = QuizData(emptyMap(), emptyList(), MutableSharedFlow())
    }

    /**
     * A question counts when its answered id equals the first correct answer's id. An unanswered
     * question never counts, and a question without a correct answer throws IllegalStateException.
     */
    fun countCorrectAnswers(): Int {
        return questions.count {
            checkNotNull(
                it.value.answers
                    .find { answer -> answer.isCorrect }
            ) { "isCorrect answers.find { it.isCorrect } does not contain correct answer" }
                .id == it.value.answered
                .value
        }
    }
}
