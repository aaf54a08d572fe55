/*
 * Layout params that add a fixedLocation flag. The flag is read from the
 * StorytellerAspectLayout_Layout styleable when inflated from XML, and is false otherwise.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torsano.R

class AspectLayoutParams : FrameLayout.LayoutParams {

    var fixedLocation = false

    constructor() : super(MATCH_PARENT, MATCH_PARENT)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.StorytellerAspectLayout_Layout
            )
            fixedLocation = array.getBoolean(
                R.styleable.StorytellerAspectLayout_Layout_layout_fixedLocation,
                false
            )
            // The TypedArray is recycled only after the last attribute read.
            array.recycle()
        }
    }
}
