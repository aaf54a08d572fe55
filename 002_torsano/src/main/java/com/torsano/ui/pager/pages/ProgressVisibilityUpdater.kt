/*
 * Shows or hides the fragment's content progress bar.
 */
package com.torsano.ui.pager.pages

import androidx.core.view.isVisible

internal class ProgressVisibilityUpdater(
    private val pageFragment: PagesFragment
) {
    fun update(show: Boolean) {
        // The binding must exist when this runs; a null binding throws here.
        pageFragment.binding!!.storytellerContentProgressBar.isVisible = show
    }
}
