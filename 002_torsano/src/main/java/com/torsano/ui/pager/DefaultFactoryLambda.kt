/*
 * Picks the view model factory only when invoked, because the lazy owner is resolved at that
 * point. Owners that lack a default factory get the story fragment's factory instead.
 */
package com.torsano.ui.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Factory producer for the lazily resolved view model store owner, falling back to the fragment's default factory
 */
internal class DefaultFactoryLambda(private val fragment: StoryFragment, val viewModelLazy: Lazy<ViewModelStoreOwner>) : ()-> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelLazy.value
        // For example, an owner that is a plain ViewModelStoreOwner yields
        // fragment.defaultViewModelProviderFactory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
