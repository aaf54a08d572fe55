/*
 * Reads the custom FitOrOverlayConstraint_Layout attributes of a ConstraintLayout child when its
 * layout params are inflated. It stores a bottom padding, a single overlay type split into four
 * boolean flags, and an always-overlay switch.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

import com.torsano.R

internal class FitOrOverlayLayoutParams(context: Context, attrs: AttributeSet) :
    ConstraintLayout.LayoutParams(context, attrs) {
    /**
     * This is a dimension read through getDimension, so it is in pixels, and it defaults to 0 when
     * the attribute is absent.
     */
    var flushBottomPadding: Float
    val OverlayFlagOne: Boolean
    val OverlayFlagTwo: Boolean
    val OverlayFlagThree: Boolean
    val OverlayFlagFour: Boolean
    var alwaysOverlay: Boolean


    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitOrOverlayConstraint_Layout)
        flushBottomPadding = typedArray.getDimension(R.styleable.FitOrOverlayConstraint_Layout_layout_flush_bottom_padding, 0f)
        // The overlay type is stored as an integer, and a missing attribute reads as 0.
        val overlayFlagPosition = typedArray.getInt(R.styleable.FitOrOverlayConstraint_Layout_layout_overlayType, 0)
        // At most one of the four flags is true; 0 or any value outside 1 to 4 leaves all of them
        // false.
        OverlayFlagOne =overlayFlagPosition==1
        OverlayFlagTwo =overlayFlagPosition==2
        OverlayFlagThree =overlayFlagPosition==3
        OverlayFlagFour =overlayFlagPosition==4
        alwaysOverlay = typedArray.getBoolean(R.styleable.FitOrOverlayConstraint_Layout_layout_always_overlay, false)
        // Every attribute must be read before this call, because the TypedArray cannot be used
        // after recycle.
        typedArray.recycle()
    }




}
