/*
 * Wraps a lambda as a Function0 and calls it anew on every invoke, so the owner is resolved on
 * each call rather than captured once.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider3(
    private val provider: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return provider()
    }

}
