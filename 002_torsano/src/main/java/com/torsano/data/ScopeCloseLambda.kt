/*
 * Runs a delayed teardown for one scope record, using the manager's logger and scope map together
 * with the record's component.
 */
package com.torsano.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay

// Waits, then shuts down the scope's data source and forgets the scope.
internal class ScopeCloseLambda(
    private val manager: StorytellerScopeManager,
    private val scopeKey: ScopeRecord
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Waits seven seconds before any teardown; if the calling coroutine is cancelled during
        // this delay, none of the steps below run.
        delay(7000L)
        manager.loggingService.logI("StorytellerScopeManager: closing scope ${scopeKey.scope}")
        val dataSource = scopeKey.component.storyDataRef.get()
        // Cancels the data source's job first, then only the children of its scope holder's
        // context, so that scope itself stays active.
        dataSource.job.cancel()
        dataSource.scopeHolder.value.coroutineContext.cancelChildren()
        // Removal comes last, so the scope stays in the map until its work has been cancelled.
        manager.scopes.remove(scopeKey.scope)
    }
}
