/*
 * Returns the PagerPageFragment's parent fragment, throwing if it is not nested in one.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment

internal class ParentPageFragmentLambda(private val fragment: PagerPageFragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
