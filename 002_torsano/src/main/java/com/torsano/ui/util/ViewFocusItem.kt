/*
 * Adapts a plain View to FocusableAction: requestFocus and onFocusLost do nothing, select clicks the view, and
 * equality follows the wrapped view.
 */
package com.torsano.ui.util

import android.graphics.Rect
import android.view.View

class ViewFocusItem(val view: View) : FocusableAction {
    override fun requestFocus() {}
    override fun onFocusLost() {}
    override fun select() {
        view.performClick()
    }

    /**
     * Counts as fully visible only when the whole view is on screen, with its visible rect matching its
     * size, every ancestor shown and the view itself VISIBLE.
     */
    override fun isFullyVisible(): Boolean {
        val r = Rect()
        val isVisible = view.getGlobalVisibleRect(r) &&
            view.height == r.height() &&
            view.width == r.width()
        if (!isVisible) return false
        var p: Any? = view.parent
        while (p is View) {
            if (!p.isShown) return false
            p = p.parent
        }
        return view.visibility == View.VISIBLE
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return this.view == (other as ViewFocusItem).view
    }
}
