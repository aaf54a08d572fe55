/*
 * Writes the opened reason into the view model's state when launched as a coroutine block.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SetOpenedReasonLambda(
    private val viewModel: ClipListViewModel,
    private val reason: OpenedReason,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs unconditionally, so an equal reason still goes through a copy, and update retries
        // the copy if another writer changes the state concurrently.
        viewModel.mutableState.update { it.copy(openedReason = reason) }
    }
}
