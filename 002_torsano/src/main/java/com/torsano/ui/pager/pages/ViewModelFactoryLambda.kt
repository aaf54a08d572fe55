/*
 * Picks a view model factory: the lazily supplied owner's default factory when that owner provides
 * one, otherwise the fragment's own default factory.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelFactoryLambda(private val fragment: PagesFragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) {
    operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner the first time this is called.
        val owner = ownerLazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.getDefaultViewModelProviderFactory()
                ?: fragment.getDefaultViewModelProviderFactory()
    }
}
