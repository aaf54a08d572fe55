/*
 * Exposes the AdHostFragment from OwnerSelfLambda as a ViewModelStoreOwner, delegating each call
 * to it.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerLambda(private val owner: OwnerSelfLambda) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return owner.invoke()
    }
}
