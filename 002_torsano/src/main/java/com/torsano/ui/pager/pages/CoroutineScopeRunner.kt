/*
 * Runs PollResultsLoader for the fragment inside a fresh coroutineScope, suspending until that
 * block and every child it starts have finished.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class CoroutineScopeRunner(
    private val state: PageFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope { PollResultsLoader(state).load(this) }
    }
}
