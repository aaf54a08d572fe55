/*
 * Builds a CardGestureHandler from the fragment's root view, its logger and the card container
 * view.
 */
package com.torsano.ui.pager

import android.view.View

import com.torsano.R
import com.torsano.ui.pager.gestures.CardGestureHandler

internal class CardContainerGestureLambda(
    private val host: StoryFragment,
) : () -> Any {
    override fun invoke(): Any {
        // requireView throws when the fragment has no view, so invoke must run only after the view
        // exists.
        val containerView: View = host.requireView().findViewById(R.id.storyteller_storyFragment_cardView_Container)
        return CardGestureHandler(
            host.requireView(),
            host.logger,
            containerView,
        )
    }
}
