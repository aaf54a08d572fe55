/*
 * Shows or hides the engagement background image in a PageFragment's binding.
 */
package com.torsano.ui.pager.pages

import android.view.View

internal class BackgroundVisibilityUpdater(
    private val engagementBinding: PageFragment,
) {
    suspend fun update(hidden: Boolean) {
        // GONE, not INVISIBLE, so the hidden image also gives up its layout space; throws if the
        // fragment's binding is null.
        engagementBinding.binding!!.backgroundImage.visibility =
            if (hidden) View.GONE else View.VISIBLE
    }
}
