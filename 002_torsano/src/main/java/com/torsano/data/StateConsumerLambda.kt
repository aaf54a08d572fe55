/*
 * Wraps a plain handler of CallbackMarker values so suspend code can invoke it directly.
 */
package com.torsano.data

import com.torsano.ui.common.CallbackMarker

/** Передаёт значение CallbackMarker обработчику. */
internal class StateConsumerLambda(
    private val handler: (CallbackMarker) -> Unit,
) {
    suspend operator fun invoke(state: CallbackMarker) = handler(state)
}
