/*
 * Calls the poll controller's onVisible only for true values; false emissions do nothing.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.pages.pollui.PollUiController

internal class VisibilityChangeAction(
    @JvmField val handler: PollUiController
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        if (p1) {
            handler.onVisible()
        }
    }
}
