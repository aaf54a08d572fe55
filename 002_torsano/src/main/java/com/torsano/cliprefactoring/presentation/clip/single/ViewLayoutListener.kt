/*
 * Waits for the container's next layout change, then stops listening and hands the attached view
 * over to awaitViewLayout, which posts the laid-out callback.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

internal class ViewLayoutListener(
    private val view: View,
    private val layout: FrameLayout,
    private val onLaidOut: () -> Unit,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        layout.removeOnLayoutChangeListener(this)
        awaitViewLayout(view, layout, onLaidOut)
    }
}

// Invalidates the view and, for a ViewGroup, every view below it, so the whole tree redraws.
internal fun invalidateViewTree(view: View) {
    view.invalidate()
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            invalidateViewTree(view.getChildAt(i))
        }
    }
}
