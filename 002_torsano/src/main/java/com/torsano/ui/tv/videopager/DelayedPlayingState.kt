/*
 * Waits half a second, then sets the page's focus state to MuteEvent, which shows the loading
 * indicator.
 */
package com.torsano.ui.tv.videopager

import kotlinx.coroutines.delay

internal class DelayedPlayingState(
    private val viewModel: ClipPageState,
) {
    suspend fun run() {
        // Cancelling during this delay leaves focusState unchanged.
        delay(500)
        viewModel.focusState.value = MuteEvent.instance
    }
}
