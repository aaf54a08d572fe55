/*
 * Opens one pointer-event scope and hands it to consumeChangesSuspend for as long as input
 * handling runs.
 */
package com.torsano.ui.util

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.awaitPointerEventsSuspend() {
    awaitPointerEventScope {
        consumeChangesSuspend()
    }
}
