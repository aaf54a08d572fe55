/*
 * Function wrapper that calls p on every invoke, so the owner is fetched each time rather than
 * captured once.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

// Supplies the ViewModelStoreOwner returned by the wrapped function.
class ViewModelStoreOwnerProvider(
    val p: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return p()
    }
}
