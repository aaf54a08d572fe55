/*
 * Closes the link modal by clearing its URL in the feed state, leaving every other field as it
 * was.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.flow.update

internal class DismissLinkModalReference(
    private val viewModel: ClipFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update {
            it.copy(
                linkModalUrl = null,
            )
        }
    }
}
