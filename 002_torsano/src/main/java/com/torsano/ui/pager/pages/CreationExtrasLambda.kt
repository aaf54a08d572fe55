/*
 * Supplies CreationExtras for ViewModel creation from a lazily resolved owner, forcing the Lazy on
 * each call after the first.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class CreationExtrasLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // An owner without HasDefaultViewModelProviderFactory, or one whose extras are null,
        // yields CreationExtras.Empty.
        val owner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
        val extras = owner?.defaultViewModelCreationExtras
        return extras ?: CreationExtras.Empty
    }
}
