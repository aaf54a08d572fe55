/*
 * Adapts an untyped producer to the typed form that ViewModel lookups expect.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Enveloppe un provider plus haut dans la chaîne et convertit son résultat en [ViewModelStoreOwner].
 */
internal class ViewModelStoreOwnerProvider(
    private val provider: () -> Any,
) : () -> ViewModelStoreOwner {
    /**
     * This is a hard cast, so a result that is not an owner throws ClassCastException.
     */
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
