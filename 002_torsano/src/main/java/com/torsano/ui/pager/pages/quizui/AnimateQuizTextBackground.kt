/*
 * A suspending callable that passes an answer's storytellerQuizTextBackgroud view and the stored
 * colour to the renderer's animateBackgroundColor. It returns when that call completes.
 */
package com.torsano.ui.pager.pages.quizui

import com.torsano.databinding.QuizAnswerBinding

internal class AnimateQuizTextBackground(
    private val renderer: QuizPageRenderer,
    private val answerBinding: QuizAnswerBinding,
    private val backgroundColor: Int,
) {

    suspend operator fun invoke() {
        val view = answerBinding.textBackground
        renderer.animateBackgroundColor(view, backgroundColor)
    }
}
