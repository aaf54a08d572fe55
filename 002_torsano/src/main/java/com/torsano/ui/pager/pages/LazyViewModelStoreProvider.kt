/*
 * Creates the lazy owner on its first call and returns that owner's ViewModelStore every time.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore  {

    override fun invoke() = viewModelLazy.value.viewModelStore

}
