/*
 * Passes a position value to the lambda held in the State, which is read fresh on each call.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State

private class PositionCallback(
    private val positionCallback: State<(Float) -> Unit>,
) {
    operator fun invoke(positionMs: Float) {
        positionCallback.value.invoke(positionMs)
    }
}
