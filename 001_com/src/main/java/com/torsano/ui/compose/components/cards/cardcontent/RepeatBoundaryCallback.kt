/*
 * Reports a repeat boundary to the tracker that the State holds at call time.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State

private class RepeatBoundaryCallback(
    private val listener: State<CardVideoAnalyticsTracker>,
) {
    operator fun invoke() {
        listener.value.onRepeatBoundaryReached()
    }
}
