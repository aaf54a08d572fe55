/*
 * Resolves the lazy owner on the first call and returns its ViewModelStore, so the owner is
 * created only when a store is first requested.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Supplies the ViewModelStore of the lazily resolved owner.
 */
class ViewModelStoreLambda3(private val lazyViewModel: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = lazyViewModel.value.viewModelStore
}
