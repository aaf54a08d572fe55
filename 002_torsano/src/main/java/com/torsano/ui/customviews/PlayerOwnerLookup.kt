/*
 * Finds the ViewListener for a fragment: the nearest one among the fragment and its parents,
 * otherwise the host activity. The activity cast throws when that activity is not a ViewListener.
 */
package com.torsano.ui.customviews

import androidx.fragment.app.Fragment

internal fun Fragment.findPlayerOwner(): ViewListener {
    var current: Fragment? = this
    var owner: ViewListener? = null
    // First we walk up the parent fragments looking for a ViewListener
    while (current != null) {
        if (current is ViewListener) {
            owner = current
            break
        }
        current = current.parentFragment
    }
    // If we don't find one then fall back to the host activity
    return owner ?: (requireActivity() as ViewListener)
}
