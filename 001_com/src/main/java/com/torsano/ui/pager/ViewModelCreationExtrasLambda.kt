/*
 * Extras producer for ViewModel creation; an owner without a default factory gets empty extras.
 */
package com.torsano.ui.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Réutilise les extras de `HasDefaultViewModelProviderFactory` si disponibles,
 * sinon les extras vides.
 */
internal class ViewModelCreationExtrasLambda(
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading value forces the lazy owner here, at invoke time.
        val owner = ownerProducer.value
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
