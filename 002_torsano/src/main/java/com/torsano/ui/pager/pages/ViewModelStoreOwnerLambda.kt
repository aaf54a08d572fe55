/*
 * Adapts FragmentOwnerProvider by casting its result, which throws ClassCastException if the
 * provided object is not a ViewModelStoreOwner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerLambda(
    private val ownerProvider: FragmentOwnerProvider,
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
