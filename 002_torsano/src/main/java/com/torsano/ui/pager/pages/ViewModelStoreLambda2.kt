/*
 * Resolves the lazy owner on first call and returns its ViewModelStore, serving as a store
 * supplier.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreLambda2(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override operator fun invoke() = viewModelLazy.value.viewModelStore
}
