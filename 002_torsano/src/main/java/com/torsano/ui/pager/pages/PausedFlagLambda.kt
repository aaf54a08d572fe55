/*
 * Copies the paused flag into the progress timer's running state and forwards it on the signals
 * channel.
 */
package com.torsano.ui.pager.pages

internal class PausedFlagLambda(
    private val pageViewModel: PollViewModel,
) {
    suspend operator fun invoke(p1: Boolean) {
        val timer = pageViewModel.progressTimer
        timer.running = p1
        // trySend does not suspend; if the channel cannot take the value, it returns a failure
        // instead of waiting.
        timer.signals.trySend(p1)
    }
}
