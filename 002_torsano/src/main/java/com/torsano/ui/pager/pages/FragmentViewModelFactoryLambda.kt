/*
 * Chooses a ViewModelProvider.Factory by creating the lazy owner and using its default factory
 * when it has one. Otherwise it falls back to the VideoPageFragment's default factory.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class FragmentViewModelFactoryLambda(private val fragmentProvider: VideoPageFragment, private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {

    override fun invoke() = ((viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragmentProvider.defaultViewModelProviderFactory)

}
