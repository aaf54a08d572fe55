/*
 * Layout params for a ConstraintLayout child that read three custom XML attributes: a bottom flush
 * padding, an overlay type, and an always-overlay flag. The overlay type is stored as one of four
 * mutually exclusive booleans.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsano.R

/** custom of [ConstraintLayout.LayoutParams]. */
internal class FitOrOverlayLayoutParams(context: Context, attrs: AttributeSet) :
    ConstraintLayout.LayoutParams(context, attrs) {
    var overlayTypeOne: Boolean = false
        private set

    var overlayTypeTwo: Boolean = false
        private set

    var overlayTypeThree: Boolean = false
        private set

    var overlayTypeFour: Boolean = false
        private set

    var flushBottomPadding = 0f

    var alwaysOverlay = false

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.FitOrOverlayConstraint_Layout)
        flushBottomPadding = a.getDimension(
            R.styleable.FitOrOverlayConstraint_Layout_layout_flush_bottom_padding,
            0f)
        // Only values 1 to 4 set a flag, and at most one of them. The default 0 or any other value
        // leaves all four false.
        when (a.getInt(R.styleable.FitOrOverlayConstraint_Layout_layout_overlayType,
            0)) {
            1 -> overlayTypeOne = true
            2 -> overlayTypeTwo = true
            3 -> overlayTypeThree = true
            4 -> overlayTypeFour = true
            else -> {}
        }
        alwaysOverlay = a.getBoolean(R.styleable.FitOrOverlayConstraint_Layout_layout_always_overlay, false)

        // The TypedArray must not be read after recycling, so every attribute is copied into
        // fields first.
        a.recycle()
    }
}
