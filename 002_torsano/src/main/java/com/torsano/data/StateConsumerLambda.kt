/*
 * Wraps a plain handler of StoryListEvent values so suspend code can invoke it directly.
 */
package com.torsano.data

import com.torsano.ui.common.StoryListEvent

/** Передаёт значение StoryListEvent обработчику. */
internal class StateConsumerLambda(
    private val handler: (StoryListEvent) -> Unit,
) {
    suspend operator fun invoke(state: StoryListEvent) = handler(state)
}
