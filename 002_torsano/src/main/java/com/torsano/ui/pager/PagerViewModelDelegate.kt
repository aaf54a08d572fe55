/*
 * Property delegate that finds the shared StoryPagerActivityViewModel for a fragment. It asks the host
 * activity first, then each ancestor fragment in turn, and returns the first view model supplied.
 */
package com.torsano.ui.pager

import androidx.fragment.app.Fragment
import com.torsano.ui.common.ViewModelProviderHost
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PagerViewModelDelegate : ReadOnlyProperty<Fragment,StoryPagerActivityViewModel>{
    override fun getValue(thisRef: Fragment, property: KProperty<*>): StoryPagerActivityViewModel {
        // Looks up the view model on the host activity first, then up the parent fragment chain
        fun Fragment?.findViewModelProvider():StoryPagerActivityViewModel? {
            if (this==null) return null
            // requireActivity throws if the fragment is not attached, so the property must be read
            // only after attachment.
            var p = (this.requireActivity() as? ViewModelProviderHost as? StoryPagerActivity)?.provideViewModel()
            if (p!=null) return p
            var parent = this.parentFragment
            while (parent!=null) {
                var p = (parent as? ViewModelProviderHost as? StoryPagerActivity)?.provideViewModel()
                if (p!=null) return p
                parent = parent?.parentFragment
            }
            return null
        }
        // If no owner along the chain supplies a view model, reading the property throws
        // InstantiationException naming the class.
        return thisRef.findViewModelProvider() ?: throw InstantiationException("Unable to provide viewmodel of class ${StoryPagerActivityViewModel::class.java}")
    }
}
