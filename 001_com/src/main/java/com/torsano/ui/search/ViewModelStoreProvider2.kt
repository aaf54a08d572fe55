/*
 * Returns the owner's ViewModelStore, and the owner is created by the lazy the first time this is
 * called.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider2(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return viewModelLazy.value.viewModelStore
    }
}
