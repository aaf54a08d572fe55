/*
 * Picks the view-model factory, preferring the lazy owner's default factory. If the owner does not
 * implement HasDefaultViewModelProviderFactory, it falls back to the sheet's own default factory.
 * It reads the same kind of lazy owner as the store and extras providers.
 */
package com.torsano.ui.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: SearchBottomSheet,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelLazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
