/*
 * Supplies creation extras by creating the lazy owner and taking its default extras when it has a
 * default factory, otherwise CreationExtras.Empty.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class LazyCreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> Any  {

    override fun invoke(): Any = (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

}
