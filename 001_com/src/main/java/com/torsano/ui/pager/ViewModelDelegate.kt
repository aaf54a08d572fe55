/*
 * Property delegate that finds the StoryPagerViewModel for a fragment on every read. It asks the
 * host activity first, then each parent fragment from the nearest outward, stopping at the first
 * one that returns a view model.
 */
package com.torsano.ui.pager

import androidx.fragment.app.Fragment
import com.torsano.ui.common.StoryHostActivityProvider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ViewModelDelegate : ReadOnlyProperty<Fragment, StoryPagerViewModel> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): StoryPagerViewModel {
        val activity = thisRef.requireActivity()
        // An activity that is a provider but returns null does not stop the search; the parent
        // fragments are still checked.
        if (activity is StoryHostActivityProvider)
            (activity.findStoryViewModel())?.let { return it }

        var parent = thisRef.parentFragment
        while (parent != null) {
            if (parent is StoryHostActivityProvider)
                parent.findStoryViewModel()?.let { return it }

            parent = parent.parentFragment
        }

        val viewModelClass = StoryPagerViewModel::class.java
        // This is reached only when neither the activity nor any ancestor fragment supplies a view
        // model.
        throw InstantiationException("Unable to provide viewmodel of class $viewModelClass")
    }
}
