/*
 * Picks the ViewModel factory for an AdHostFragment. It uses the lazy owner's default factory when
 * the owner offers one, and the fragment's own default otherwise.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class DefaultViewModelFactoryLambda(
    private val fragment: AdHostFragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return if (owner.value is HasDefaultViewModelProviderFactory) {
            (owner.value as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        } else {
            // Owners without HasDefaultViewModelProviderFactory fall back here, so a factory is
            // always returned.
            fragment.defaultViewModelProviderFactory
        }
    }
}
