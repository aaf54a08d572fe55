/*
 * A suspend callable that takes a coroutine scope. Calling it sets the held nullable flag to true,
 * whatever the scope.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ShowHintLambda(
    private val flagState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        flagState.value = true
    }
}
