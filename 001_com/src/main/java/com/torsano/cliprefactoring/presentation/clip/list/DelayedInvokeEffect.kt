/*
 * Waits 500 ms, then calls onDelayed; if the coroutine is cancelled during the wait, onDelayed is
 * not called.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.delay

class DelayedInvokeEffect(private val onDelayed: () -> Unit) {
    suspend operator fun invoke() {
        delay(500)
        onDelayed()
    }
}
