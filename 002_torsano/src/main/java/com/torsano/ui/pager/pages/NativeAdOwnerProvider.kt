/*
 * Adapts a FragmentHolderLambda into a no-argument function that returns a ViewModelStoreOwner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class NativeAdOwnerProvider(
    private val ownerSupplier: FragmentHolderLambda,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Casts whatever the supplier returns; a result that is not a ViewModelStoreOwner throws
        // ClassCastException.
        return ownerSupplier() as ViewModelStoreOwner
    }
}
