/*
 * Runs inside a pointer-event scope and never returns on its own, so it ends only when the
 * surrounding coroutine is cancelled.
 */
package com.torsano.ui.util

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change except the first one, so only a single pointer gets through.
suspend fun AwaitPointerEventScope.consumeChangesSuspend() {
    while (true) {
        // Consuming during the Initial pass marks the extra pointers before child elements handle
        // them in later passes.
        val event: PointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
        if (event.changes.isNotEmpty()) {
            event.changes.drop(1).forEach { it.consume() }
        }
    }
}
