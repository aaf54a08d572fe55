/*
 * A suspend callable that takes a coroutine scope. Each call sets the held flag to true and
 * ignores the scope.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ShowPromptLambda(
    private val flagState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        flagState.value = true
    }
}
