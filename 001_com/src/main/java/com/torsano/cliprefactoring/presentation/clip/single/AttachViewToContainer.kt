/*
 * Makes the view the only child of a FrameLayout container and, when needed, waits for layout
 * before calling onAttached.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class AttachViewToContainer(
    private val view: View,
    private val keepAttached: Boolean,
    private val onAttached: () -> Unit
) : (FrameLayout) -> Unit {
    override fun invoke(container: FrameLayout) {
        val wasAttached = view.parent === container
        // Example: a container holding another view and then this one is emptied, and the view is
        // added back alone.
        if (!wasAttached || container.getChildAt(0) !== view) {
            (view.parent as? ViewGroup)?.removeView(view)
            if (container.childCount > 0) {
                container.removeAllViews()
            }
            if (view.parent == null) {
                container.addView(view)
            }
        }
        // With keepAttached true, onAttached fires only on a fresh attach; otherwise it fires on
        // every call.
        if (!keepAttached || !wasAttached) {
            whenLaidOut(container, view, onAttached)
        }
    }
}
