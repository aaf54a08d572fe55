/*
 * Chooses the ViewModelProvider.Factory: the lazily resolved owner's default factory when the
 * owner provides one, otherwise the host SearchFiltersFragment's default factory. Together with
 * the store and extras function objects, it supplies the three inputs a ViewModel lookup needs.
 */
package com.torsano.ui.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class SearchFiltersViewModelFactoryLambda(
    private val fragmentHost: SearchFiltersFragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> { override fun invoke() = (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragmentHost.defaultViewModelProviderFactory }
