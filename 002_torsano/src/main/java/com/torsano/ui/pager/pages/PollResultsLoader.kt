/*
 * Starts one LoadingCoroutine per poll answer image URI, running them concurrently in the given
 * scope. It waits for all of them, then hands the results to the page view model's flows.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class PollResultsLoader(private val owner: PageFragment) {
    suspend fun load(scope: CoroutineScope) {
        val answers = owner.pageViewModel.poll.answers
        val result =
            answers.map {it.id to it.imageUri}
                .map {
                    scope.async(block = LoadingCoroutine(owner, it.second))
                }
                .awaitAll()
        // requestFlow gets true before resultFlow gets the results, which keep the answers' order.
        owner.pageViewModel.requestFlow.emit(true)
        owner.pageViewModel.resultFlow.emit(result)
    }
}
