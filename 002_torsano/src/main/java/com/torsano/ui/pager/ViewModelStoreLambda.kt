/*
 * Hands out the view model store of a lazily resolved owner, so reading it forces the lazy to
 * initialize.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreLambda(val viewModelLazy: Lazy<ViewModelStoreOwner>) :  ()->ViewModelStore{
    override fun invoke(): ViewModelStore {
        return viewModelLazy.value.viewModelStore
    }
}
