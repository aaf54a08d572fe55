/*
 * Runs a plain callback from suspend code; invoke ignores the scope it receives.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import kotlinx.coroutines.CoroutineScope

class SuspendInvokeAction(
    private val action: () -> Unit
) {
    suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
