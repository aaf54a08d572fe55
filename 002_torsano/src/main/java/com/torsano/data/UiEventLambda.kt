/*
 * Wraps a plain handler of CommonEventListener values so suspend code can call it directly.
 */
package com.torsano.data

import com.torsano.ui.common.CommonEventListener

/** Передаёт значение CommonEventListener обработчику. */
internal class UiEventLambda(
    private val handler: (CommonEventListener) -> Unit,
) {
    suspend operator fun invoke(item: CommonEventListener) = handler(item)
}
