/*
 * Hides the play card image when it fails to load. The binding must be non-null, so this has to
 * run while the view exists.
 */
package com.torsano.ui.pager.pages

import android.view.View
import coil.request.ErrorResult

internal class PlayCardLoadErrorLambda(
    private val fragment: StoryVideoPageFragment
) : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        fragment.binding!!.storytellerVideoPagePlaycardImage.visibility = View.GONE
    }
}
