/*
 * Gives a ViewModelStore supplier that resolves the lazy owner on the first call and returns that
 * owner's store on every call.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreProvider2<T>(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke() = viewModelLazy.value.viewModelStore
}
