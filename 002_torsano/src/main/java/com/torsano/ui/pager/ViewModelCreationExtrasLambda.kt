/*
 * Produces creation extras for a view model from an owner that is only resolved when the lambda is
 * invoked.
 */
package com.torsano.ui.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Creation extras producer for the lazily resolved view model store owner
 */
class ViewModelCreationExtrasLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : ()->CreationExtras{
    override fun invoke(): CreationExtras {
        val owner = viewModelLazy.value
        // An owner that does not offer a default factory yields CreationExtras.Empty instead of
        // null, so callers always get a usable value.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
