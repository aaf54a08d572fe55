/*
 * Coroutine block that reads the view model's interaction use case and runs SaveUserStatusLambda
 * with it on the IO dispatcher.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torsano.domain.usecases.interactions.SaveUserStatusLambda

internal class LoadInteractionsLambda(private val viewModel: StoryPagerActivityViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.interactionUseCase.value
        // withContext suspends the caller until that block finishes.
        withContext(Dispatchers.IO) { SaveUserStatusLambda(useCase)() }
    }
}
