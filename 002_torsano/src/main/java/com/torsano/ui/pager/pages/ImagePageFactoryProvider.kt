/*
 * Picks the factory for a view model taken from a lazily resolved owner. The owner's own default
 * factory is used when it offers one. Otherwise the fragment's default factory is used, so a
 * factory is always returned.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ImagePageFactoryProvider<T>(
    private val fragment: T,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> where T : ImagePageFragment {
    override fun invoke() = (viewModelLazy.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
