/*
 * Reports total watch time in milliseconds as a Float: the stored accumulated time plus, while the
 * timer runs, the span since startTime, so 3000 stored plus 1500 running gives 4500.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class WatchTimeProvider(
    private val viewModel: ClipListViewModel,
) : () -> Float {
    override fun invoke(): Float {
        return accumulated().toFloat()
    }

    private fun accumulated(): Long {
        val currentWatchTimeMs = if (viewModel.watchTimer.isRunning) {
            System.currentTimeMillis() - viewModel.watchTimer.startTime
        } else {
            0L
        }
        val previousMs = viewModel.watchTimer.accumulated
        return previousMs + currentWatchTimeMs
    }
}
