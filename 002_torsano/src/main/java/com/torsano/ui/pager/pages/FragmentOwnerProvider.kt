/*
 * Returns the same video page fragment on every call, typed as a plain Fragment.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(
    private val fragment: VideoPageFragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
