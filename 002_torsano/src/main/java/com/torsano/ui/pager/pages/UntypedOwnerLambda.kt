/*
 * Adapts an untyped owner producer into a ViewModelStoreOwner supplier; the cast throws if the
 * produced object is not an owner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class UntypedOwnerLambda(@JvmField val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner =
        ownerProducer() as ViewModelStoreOwner
}
