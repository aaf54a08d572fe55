/*
 * Exposes the sheet's parent fragment as a ViewModelStoreOwner, since every Fragment is one.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStoreOwner

internal class ParentViewModelStoreOwnerProvider(
    private val provider: ParentFragmentProvider,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = provider()
}
