/*
 * Both helpers install CornerOutlineProvider and turn on clipToOutline; the image-view variant
 * always uses the resource radius.
 */
package com.torsano.ui.customviews

import android.view.View
import androidx.appcompat.widget.AppCompatImageView

internal fun View.clipToRoundedCorners(cornerRadius: Float?) {
    outlineProvider = CornerOutlineProvider(cornerRadius)
    clipToOutline = true
}

internal fun AppCompatImageView.clipToRoundedCorners() {
    outlineProvider = CornerOutlineProvider(null)
    clipToOutline = true
}
