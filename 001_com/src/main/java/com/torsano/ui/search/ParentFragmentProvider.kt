/*
 * Returns the sheet's parent fragment; requireParentFragment throws if it has none.
 */
package com.torsano.ui.search

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider(
    private val fragment: SearchBottomSheet,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment.requireParentFragment()
}
