/*
 * Supplies a ViewModelStoreOwner by casting the ParentProvider's result, and the cast throws if
 * that result is not an owner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class ParentOwnerLambda(
    private val delegate: ParentProvider,
) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner =
        delegate.invoke() as androidx.lifecycle.ViewModelStoreOwner
}
