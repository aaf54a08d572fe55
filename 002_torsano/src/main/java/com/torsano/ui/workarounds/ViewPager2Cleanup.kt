/*
 * A single extension that detaches a ViewPager2 from its adapters.
 */
package com.torsano.ui.workarounds

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// Drops the adapter and clears the inner RecyclerView so its views and pool are released.
internal fun ViewPager2.clearPager() {
    this.adapter = null

    // Only direct children are checked, so RecyclerViews nested deeper inside pages are not
    // cleared.
    for (child in this.children) {
        if (child is RecyclerView) {
            child.apply {
                adapter = null
                layoutManager = null
                recycledViewPool.clear()
            }
        }
    }
}
