/*
 * Property delegate that finds the pager view model for a fragment. It searches first the hosting
 * activity, then each parent fragment from nearest to outermost. Only hosts marked with
 * ViewModelProviderHost are asked, and a null answer moves the search on. Nothing is cached, so each read
 * repeats the search.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment
import com.torsano.ui.common.ViewModelProviderHost
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.ui.pager.StoryPagerActivityViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class StoryPagerViewModelDelegate<F>(
) : ReadOnlyProperty<F, StoryPagerActivityViewModel> where F : Fragment {

    override fun getValue(thisRef: F, property: KProperty<*>): StoryPagerActivityViewModel {
        // requireActivity throws when the fragment is detached, so the delegate must be read only
        // while attached.
        val activity = thisRef.requireActivity()
        if (activity is ViewModelProviderHost) {
            val pagerActivity = activity as StoryPagerActivity
            val viewModel = pagerActivity.provideViewModel()
            if (viewModel != null) return viewModel
        }
        var parent = thisRef.parentFragment
        while (parent != null) {
            if (parent is ViewModelProviderHost) {
                val pagerActivity = parent as StoryPagerActivity
                val viewModel = pagerActivity.provideViewModel()
                if (viewModel != null) return viewModel
            }
            parent = parent.parentFragment
        }
        // Reached when neither the activity nor any ancestor fragment supplied a view model.
        throw InstantiationException(
            "Unable to provide viewmodel of class ${StoryPagerActivityViewModel::class.java}")
    }
}
