/*
 * Pushes the host fragment's current resumed state to the quiz UI on each string emission,
 * ignoring the string.
 */
package com.torsano.ui.pager.pages

/** Forwards the fragment resumed state to the quiz UI. */
internal class ResumedStateForwarder(private val host: QuizPageFragment) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) {
        host.quizUI.onResumedChanged(host.isResumed)
    }
}
