/*
 * Starts the poll selection animation through PollUiController when invoked with true; false
 * signals are ignored and leave the poll untouched.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.pages.pollui.PollUiController

internal class PollStopLambda(
    private val pollHandler: PollUiController
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) = when (value) {
        true -> pollHandler.animateSelection()
        else -> { }
    }
}
