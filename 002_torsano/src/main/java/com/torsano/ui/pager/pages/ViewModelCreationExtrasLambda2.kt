/*
 * Supplies CreationExtras for creating a view model from a lazily resolved store owner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class ViewModelCreationExtrasLambda2(private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
            val owner = viewModelLazy.value
            // An owner that does not implement HasDefaultViewModelProviderFactory makes the safe
            // cast null, so CreationExtras.Empty is returned.
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
