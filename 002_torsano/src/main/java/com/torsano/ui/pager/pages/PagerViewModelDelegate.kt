/*
 * A property delegate that finds the StoryPagerActivityViewModel for a fragment. It asks the activity
 * first, then each ancestor fragment that is a ViewModelProviderHost, to provide one.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment
import com.torsano.ui.common.ViewModelProviderHost
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.ui.pager.StoryPagerActivityViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PagerViewModelDelegate :
    ReadOnlyProperty<Any?, StoryPagerActivityViewModel> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): StoryPagerActivityViewModel {
        // Works only on properties of a Fragment, and requireActivity needs that fragment
        // attached.
        val fragment = thisRef as Fragment
        val activity = fragment.requireActivity()
        if (activity is ViewModelProviderHost) {
            val vm = (activity as StoryPagerActivity).provideViewModel()
            if (vm != null) {
                return vm
            }
        }
        var parentFragment = fragment.parentFragment
        // Walks up from the nearest parent to the root and returns the first non-null view model.
        // A marker that yields null is skipped.
        while (parentFragment != null) {
            if (parentFragment is ViewModelProviderHost) {
                val vm = (parentFragment as StoryPagerActivity).provideViewModel()
                if (vm != null) {
                    return vm
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        throw InstantiationException("Unable to provide viewmodel of class ${StoryPagerActivityViewModel::class.java}")
    }
}
