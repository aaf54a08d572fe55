/*
 * Reports the host's current resumed state to the quiz UI on every emission of any value,
 * including null, which is never read.
 */
package com.torsano.ui.pager.pages

/**
 * Notifies the quiz UI of the fragment's resumed state.
 */
internal class ResumedStateNotifier(private val host: QuizPageFragment) : suspend (Any?) -> Unit {
    /**
     * Send the resumed state to the quiz UI.
     */
    override suspend fun invoke(value: Any?) {
        host.quizUI.onResumedChanged(host.isResumed)
    }
}
