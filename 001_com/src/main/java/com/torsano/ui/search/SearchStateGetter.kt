/*
 * Returns the fragment's saved state when called, which may be null.
 */
package com.torsano.ui.search

internal class SearchStateGetter(
    private val fragment: SearchFragment
) : () -> Any? {
    override fun invoke(): Any? {
        return fragment.savedState
    }
}
