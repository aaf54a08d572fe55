/*
 * Wraps a classic View as a FocusableAction for FocusController: selecting it performs a click,
 * the focus callbacks do nothing, and it counts as visible only when the view is entirely on
 * screen and every ancestor is shown.
 */
package com.torsano.ui.util

import android.graphics.Rect
import android.view.View

class XmlFocusableItem(val view: View) : FocusableAction {
    override fun requestFocus() {}
    override fun onFocusLost() {}
    override fun select() { view.performClick() }
    override fun isFullyVisible(): Boolean {
        val rect = Rect()
        // The visible rect's dimensions must equal the view's own, so a partly clipped or
        // off-screen view fails.
        if (view.getGlobalVisibleRect(rect) && view.height == rect.height() && view.width == rect.width()) {

            // Check full hierarchy visibility
            var parent = view.parent
            while (parent is View) {
                if (!parent.isShown) return false
                parent = (parent as View).parent
            }

            return view.visibility == View.VISIBLE
        }
        return false
    }

    /**
     * Equality and hash follow the wrapped view, so FocusController treats wrappers of the same
     * view as one item.
     */
    override fun hashCode(): Int = view.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as XmlFocusableItem

        return view == other.view
    }
}
