/*
 * Defers a suspend block until the host's loading flag reads false, awaiting the pending load and
 * re-checking the flag after each wait.
 */
package com.torsano.data

// Waits while a load is in progress, then runs the block.
internal class AwaitThenInvokeLambda(
	private val host: StoryAdsDependencies,
	private val block: suspend () -> Unit
) {

	suspend operator fun invoke() {
		while (host.loadingFlag.get()) {
			host.pendingLoad.await()
		}
		block()
	}
}
