/*
 * Supplies a ViewModelStore on demand: the lazy owner is created on the first call, and that
 * owner's store is returned.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class FragmentViewModelStoreProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore  {

    override fun invoke(): ViewModelStore {
        return (viewModelLazy.value).viewModelStore
    }

}
