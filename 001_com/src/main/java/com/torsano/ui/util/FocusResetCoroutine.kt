/*
 * Waits five seconds, then clears focus and marks no item as focused.
 */
package com.torsano.ui.util

import kotlinx.coroutines.delay

internal suspend fun FocusController.resetFocusAfterDelay() {
    delay(5000L)
    clearFocus()
    focusIndex = -1
}
