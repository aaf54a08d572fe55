/*
 * Chooses the view model factory for the lazily resolved owner: the owner's default factory when
 * it implements the default-factory interface, otherwise the host page fragment's default factory.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Provides the view model store owner's view model factory or the host fragment's. */
internal class ViewModelFactoryProvider(
    private val host: PageFragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: host.defaultViewModelProviderFactory
}
