/*
 * Wraps the link modal dismissal as a plain no-argument function, so it can be passed wherever a
 * Unit callback is expected.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.flow.update

internal class DismissLinkModalFunction(
    private val receiver: ClipFeedViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        // Same as ClipFeedViewModel.dismissLinkModal: clears the link modal from the tab state
        receiver.mutableUiState.update { it.copy(linkModal = null) }
    }
}
