/*
 * Returns the wrapped AdHostFragment unchanged, and ViewModelOwnerLambda hands it out as a
 * ViewModelStoreOwner.
 */
package com.torsano.ui.pager.pages

internal class OwnerSelfLambda(private val fragment: AdHostFragment) : () -> AdHostFragment {
    override fun invoke(): AdHostFragment {
        return fragment
    }
}
