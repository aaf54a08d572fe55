/*
 * A plain View whose background drawable, either the given resource or a default one, serves as
 * the focus frame; onMeasure enlarges both offered sizes and forces them exact.
 */
package com.torsano.ui.util

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import com.torsano.R

class FocusOverlayView : View {
    constructor(context: Context, bg: Int) :  super(context) {
        setBackgroundResource(bg)
    }

    constructor(context: Context) :  super(context) {
        setBackgroundResource(R.drawable.focus_overlay_dark_background)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val i = 2
        // At density 2, sc is 4 and padding is 8, so an offered 108px width measures 116.
        val sc = (i * resources.displayMetrics.density).toInt()
        val padding = sc * i
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) + padding, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + padding, MeasureSpec.EXACTLY)
        )
    }
}
