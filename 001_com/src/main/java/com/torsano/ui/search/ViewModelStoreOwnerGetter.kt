/*
 * Casts the value from FragmentOwnerGetter to ViewModelStoreOwner. A value that is not an owner
 * throws ClassCastException.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerGetter(
    private val ownerProvider: FragmentOwnerGetter
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}
