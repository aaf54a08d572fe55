/*
 * A property delegate that finds the StoryPagerViewModel2 for a fragment. It asks the activity
 * first, then each ancestor fragment that is a CommonMarker, to provide one.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment
import com.torsano.ui.common.CommonMarker
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.ui.pager.StoryPagerViewModel2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PagerViewModelDelegate :
    ReadOnlyProperty<Any?, StoryPagerViewModel2> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): StoryPagerViewModel2 {
        // Works only on properties of a Fragment, and requireActivity needs that fragment
        // attached.
        val fragment = thisRef as Fragment
        val activity = fragment.requireActivity()
        if (activity is CommonMarker) {
            val vm = (activity as StoryPagerActivity).provideViewModel()
            if (vm != null) {
                return vm
            }
        }
        var parentFragment = fragment.parentFragment
        // Walks up from the nearest parent to the root and returns the first non-null view model.
        // A marker that yields null is skipped.
        while (parentFragment != null) {
            if (parentFragment is CommonMarker) {
                val vm = (parentFragment as StoryPagerActivity).provideViewModel()
                if (vm != null) {
                    return vm
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        throw InstantiationException("Unable to provide viewmodel of class ${StoryPagerViewModel2::class.java}")
    }
}
