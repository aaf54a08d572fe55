/*
 * Supplies the CreationExtras of a lazily resolved ViewModelStoreOwner.
 */
package com.torsano.ui.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasLambda(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * Owners without a default factory have no default extras, so CreationExtras.Empty is returned
     * instead.
     */
    override fun invoke() = when (val owner = lazyOwner.value) {
        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
        else -> CreationExtras.Empty
    }
}
