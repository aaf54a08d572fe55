/*
 * Returns the lazily resolved owner's ViewModelStore, reading the Lazy only when invoked so the
 * owner resolves late.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(private val lazyViewModel: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = lazyViewModel.value.viewModelStore
}
