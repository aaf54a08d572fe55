/*
 * Returns the PollFragment's parent fragment, throwing if it is not nested in one.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment

internal class ParentFragmentLambda(private val fragment: PollFragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
