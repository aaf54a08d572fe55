/*
 * A smooth scroller aimed at the position given at construction, whose timing ignores distance.
 */
package com.torsano.ui.pager

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class FixedSpeedSmoothScroller(context: Context, targetPosition: Int) :
    LinearSmoothScroller(context) {
    private val scrollTimeMs = 50
    init {
        setTargetPosition(targetPosition)
    }

    /**
     * Returns 50 for any dx, so short and long scroll steps take the same time.
     */
    override fun calculateTimeForScrolling(dx: Int): Int {
        return scrollTimeMs
    }
}
