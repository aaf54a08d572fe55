/*
 * Draws the poll through PollUiController when invoked with true; a false signal does nothing, so
 * the poll is drawn only on a positive signal.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.pages.pollui.PollUiController

internal class PollStartLambda(
    private val pollHandler: PollUiController
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) = when (value) {
        true -> pollHandler.renderPoll()
        else -> {}
    }
}
