/*
 * Waits for a press and consumes the whole gesture in the Initial pass, before child handlers see
 * it.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change from the first down until all pointers are released.
internal suspend fun AwaitPointerEventScope.awaitTapGesture() {
    // requireUnconsumed = false lets a press already consumed elsewhere still start the gesture.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial).consume()
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        event.changes.forEach { it.consume() }
        if (event.changes.none { it.pressed }) break
    }
}
