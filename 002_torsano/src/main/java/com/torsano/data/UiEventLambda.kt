/*
 * Wraps a plain handler of PagerActivityEvent values so suspend code can call it directly.
 */
package com.torsano.data

import com.torsano.ui.common.PagerActivityEvent

/** Передаёт значение PagerActivityEvent обработчику. */
internal class UiEventLambda(
    private val handler: (PagerActivityEvent) -> Unit,
) {
    suspend operator fun invoke(item: PagerActivityEvent) = handler(item)
}
