/*
 * Narrows the owner provider's untyped result to ViewModelStoreOwner; the cast throws
 * ClassCastException if the result is not one.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProviderLambda(
    private val ownerProvider: ViewModelOwnerLambda
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProvider.invoke() as ViewModelStoreOwner
}
