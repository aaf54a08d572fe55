/*
 * Adapts StorytellerListViewDelegate callbacks for a home section. It reports a failed or empty
 * load through onShouldHide and forwards player dismissal; load starts and tile taps are ignored.
 */
package com.torsano.ui.home

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

internal class HomeListViewDelegate(
    val onShouldHide: () -> Unit,
    val onPlayerDismissed: (() -> Unit)?
) : StorytellerListViewDelegate {
    override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, size: Int) {
        // A successful load of zero items also hides the section, so only a non-empty success
        // keeps it visible.
        if(!success || size == 0) {
            onShouldHide()
        }
    }

    override fun onDataLoadStarted() {
        // Do nothing. NO-OP
    }

    override fun onPlayerDismissed() {
        onPlayerDismissed?.invoke()
    }

    override fun onTileTapped(tileType: StorytellerTileType) {
        // Do nothing. NO-OP
    }
}
