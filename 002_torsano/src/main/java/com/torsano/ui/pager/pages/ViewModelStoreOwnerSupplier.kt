/*
 * Adapts a producer into a Function0 that calls it again on every invocation, with no caching of
 * the owner it returns.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerSupplier(private val producer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
