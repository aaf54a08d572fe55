/*
 * Dismisses an instant sheet that is hosted in a fragment. It first commits the removal of the
 * fragment, then takes the fragment's container view out of the activity's root decor view.
 */
package com.torsano.ui.bottomsheet.instant

import android.view.View
import android.view.ViewGroup

internal class DismissFragmentAction(
    private val fragment: InstantSheetFragment
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()

        // Remove the fragment.
        fragment.parentFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .remove(fragment)
            .commit()

        // Remove the fragment's container view from the decor view.
        val decorView = activity.window.decorView.rootView as ViewGroup
        // The container is found by the id in containerIdLazy. Reading it forces the lazy value,
        // and the fragment must still be attached because requireActivity is called.
        val container = activity.findViewById<View>(
            fragment.containerIdLazy.value
        )
        decorView.removeView(container)
    }
}
