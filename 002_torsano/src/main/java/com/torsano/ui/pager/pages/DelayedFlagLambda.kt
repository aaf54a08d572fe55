/*
 * Waits five seconds, then sets the model's resumedState to true. Cancelling before then leaves it
 * unchanged.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFlagLambda(private val model: StoryPageViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        model.resumedState.value = true
    }
}
