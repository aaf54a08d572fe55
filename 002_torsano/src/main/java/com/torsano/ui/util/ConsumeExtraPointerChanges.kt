/*
 * Loops forever in a pointer-input scope, so it never returns normally and ends only when its
 * coroutine is cancelled. On the Initial pass, which reaches this handler before its children, it
 * consumes every pointer change except the first one. Inner handlers therefore see only one
 * unconsumed pointer.
 */
package com.torsano.ui.util

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.consumeExtraPointerChanges() {
    // Keep reading pointer input events and consume any additional pointer changes.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.changes.isNotEmpty()) {
            // Consume extra pointers (second and next), leaving the first pointer untouched.
            event.changes.drop(1).forEach { it.consume() }
        }
    }
}
