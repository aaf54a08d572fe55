/*
 * Chooses the ViewModelProvider.Factory for a NativeAdFragment view model from a lazily resolved
 * store owner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class NativeAdFactoryLambda(private val producer: NativeAdFragment, private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelLazy.value
        // An owner with a default factory supplies it; otherwise the safe cast yields null, and
        // the NativeAdFragment's own default factory is returned instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: producer.defaultViewModelProviderFactory
    }
}
