/*
 * Invoking it suspends while the renderer's animateBackgroundColor runs on the answer's
 * storytellerQuizTextBackgroud view with the stored colour, then returns.
 */
package com.torsano.ui.pager.pages.quizui

import com.torsano.databinding.QuizAnswerBinding

internal class AnimateQuizTextBackgroundAlt(
    private val renderer: QuizPageRenderer,
    private val answerBinding: QuizAnswerBinding,
    private val backgroundColor: Int,
) {

    suspend operator fun invoke() {
        val view = answerBinding.textBackground
        renderer.animateBackgroundColor(view, backgroundColor)
    }
}
