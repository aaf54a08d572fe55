/*
 * A plain view that shows a background drawable as the focus highlight, either the given resource
 * or a default dark one, and always measures itself to exactly the offered size plus 2 dp on each
 * side.
 */
package com.torsano.ui.util

import android.content.Context
import android.view.View
import com.torsano.R

class FocusOverlayView : View {
    constructor(context: Context, backgroundResource: Int) : super(context) {
        setBackgroundResource(backgroundResource)
    }

    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.focus_overlay_dark_background)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 3 this is 6 px, so an offered width of 212 px is measured as 224 px.
        val padding = (2 * resources.displayMetrics.density).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) + (padding * 2),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + (padding * 2),
                MeasureSpec.EXACTLY
            )
        )
    }
}
