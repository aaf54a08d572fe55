/*
 * Returns the search fragment itself, typed as Any, for owner lookups.
 */
package com.torsano.ui.search

internal class FragmentOwnerGetter(
    private val fragment: SearchFragment
) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
