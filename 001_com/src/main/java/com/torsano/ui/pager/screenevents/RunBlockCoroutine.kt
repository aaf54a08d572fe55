/*
 * Adapts a plain callback into a coroutine body that runs it once and ignores the scope.
 */
package com.torsano.ui.pager.screenevents

import kotlinx.coroutines.CoroutineScope

internal class RunBlockCoroutine(private val block: () -> Unit) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
