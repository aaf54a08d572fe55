/*
 * Exposes ownerProvider as a function yielding a ViewModelStoreOwner, delegating on every call.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStoreOwner

internal class SearchOwnerProvider(private val ownerProvider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProvider.invoke()
}
