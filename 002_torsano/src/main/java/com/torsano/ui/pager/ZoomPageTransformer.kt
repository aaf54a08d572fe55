/*
 * Gives a swipe depth effect: pages within one position of the centre shrink with distance and are
 * shifted horizontally, while pages further away are left untouched.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/**
 * Page transformer that shrinks and shifts neighbouring pages while swiping.
 */
class ZoomPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        // Pages more than one position away keep whatever transform they last had.
        if (position !in -1f..1f) return

        val height = view.height.toFloat()
        // Equals min(|position|, 0.05): at 0.02 it is 1 - 0.98 = 0.02, at 0.5 it is 1 - 0.95 =
        // 0.05, so the shift grows only over the first 5% of a swipe.
        val scale = 1 - max(
            MIN_SCALE,
            1 - abs(position)
        )
        val top = height * scale / 2
        val width = view.width.toFloat()
        val horizontalShift = width * scale / 2

        view.pivotY = height * PIVOT_Y_RATIO

        // For position < 0 the shift is width*scale/2 - height*scale/2.4, mirrored on the other
        // side; a 1080x1920 page at scale 0.05 gives 27 - 40 = -13 px.
        if (position < 0) {
            view.translationX = horizontalShift - top / TRANSLATION_DIVISOR
        } else {
            view.translationX = -horizontalShift + top / TRANSLATION_DIVISOR
        }

        // Scale falls linearly from 1 at the centre to 1 - 1/4.5, about 0.78, one position away.
        view.scaleX = BASE_SCALE -
            abs(position) / SCALE_DIVISOR
        view.scaleY = BASE_SCALE -
            abs(position) / SCALE_DIVISOR
    }

    companion object {
        /**
         * Lower bound for 1 - |position| in the translation calculation.
         * Limits how far the page is shifted during transformation.
         */
        private const val MIN_SCALE = 0.95f

        /**
         * Vertical pivot point ratio for scale transformations.
         * Set to 0.5 (middle) so content scales from the vertical center.
         */
        private const val PIVOT_Y_RATIO = 0.5f

        /**
         * Divisor for horizontal translation calculations.
         * Larger values reduce the horizontal shift during transitions.
         */
        private const val TRANSLATION_DIVISOR = 1.2f

        /**
         * Base scale factor when page is fully visible.
         * 1.0f indicates no initial scaling.
         */
        private const val BASE_SCALE = 1f

        /**
         * Divisor for scale change rate.
         * Larger values slow down the scale change during transitions.
         */
        private const val SCALE_DIVISOR = 4.5f

    }
}
