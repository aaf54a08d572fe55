/*
 * Animates only pages tagged "modified", pinning them in place by cancelling the pager's offset
 * and fading them by distance (for example, alpha 0.75 at position 0.25). The tag is cleared once
 * the page settles at position 0.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torsano.ui.common.DurationUtils

internal class ModifiedPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (page.tag == "modified") {
            page.translationX = page.width * -position
            DurationUtils.resetView(page)
            page.alpha = 1f - Math.abs(position)

            if (position == 0f) {
                page.tag = null
            }
        }
    }
}
