/*
 * Returns the creation extras for a view model request. The lazy owner's default extras are used
 * when it has a default factory, otherwise CreationExtras.Empty.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ViewModelCreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> Any {

    override fun invoke(): Any {
        return (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
