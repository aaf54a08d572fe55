/*
 * Gives a rounded-rectangle outline over the whole view, using the given radius or, when that is
 * null, a resource dimension.
 */
package com.torsano.ui.customviews

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.torsano.R

internal class CornerOutlineProvider(private val cornerRadius: Float?) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The dimension is looked up on every call, using the view's current resources.
        val radius = cornerRadius
            ?: view.resources.getDimension(R.dimen.storyteller_storyFragment_cardView_cornerRadius)

        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            radius
        )
    }
}
