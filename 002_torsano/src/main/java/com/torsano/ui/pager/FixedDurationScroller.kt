/*
 * A Scroller with a decelerating curve in which every scroll takes the duration given at
 * construction.
 */
package com.torsano.ui.pager

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

class FixedDurationScroller(
    context: Context,
    private val duration: Int
) : Scroller(context, DecelerateInterpolator(), false) {

    // The requested duration is ignored; every scroll uses the fixed one
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    /**
     * Because this form also uses the fixed duration, a scroll of 1000 px takes as long as one of
     * 10 px.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }
}
