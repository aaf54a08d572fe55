/*
 * Holds a suspending block and runs it as an extension on whatever scope the caller passes.
 */
package com.torsano.ui.common

import kotlinx.coroutines.CoroutineScope

class ScopedBlockContinuation(
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.block()
    }
}
