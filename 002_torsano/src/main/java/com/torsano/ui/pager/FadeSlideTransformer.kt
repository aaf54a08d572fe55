/*
 * Crossfades ViewPager2 pages in place. Within one page of the centre, alpha falls linearly with
 * distance while translation cancels the pager's slide, and pages farther away are hidden.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class FadeSlideTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < 0 && position >= -1 -> {
                page.alpha = 1 + position
                // At position -0.25, alpha is 0.75 and the page shifts a quarter width right, so
                // it stays put on screen.
                page.translationX = page.width * -position
            }

            position == 0f -> {
                page.alpha = 1f
                page.translationX = 0f
            }

            position > 0 && position <= 1 -> {
                page.alpha = 1 - position
                page.translationX = page.width * -position
            }

            else -> {
                page.alpha = 0f
            }
        }

        page.tag = "modified"
    }
}
