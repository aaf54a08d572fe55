/*
 * Turns each boolean emission into a quiz UI update of the host fragment's resumed state, read at
 * call time.
 */
package com.torsano.ui.pager.pages

/** Forwards the fragment resumed state to the quiz UI. */
internal class ResumedStateCollector(private val host: QuizPageFragment) : suspend (Boolean) -> Unit {
    /**
     * Notify the quiz UI of the fragment's current resumed state; the emitted value is ignored.
     */
    override suspend fun invoke(value: Boolean) {
        host.quizUI.onResumedChanged(host.isResumed)
    }
}
