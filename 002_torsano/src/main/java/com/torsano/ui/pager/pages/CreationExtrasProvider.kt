/*
 * Supplies creation extras for view model creation, taken from the lazily resolved owner when it
 * offers default ones.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Provides the view model store owner's creation extras, defaulting to empty. */
class CreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * An owner that does not implement the default-factory interface yields the empty extras.
     */
    override fun invoke(): CreationExtras =
        (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
