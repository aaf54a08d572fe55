/*
 * Supplies the view model factory for QuizPageFragment: the owner's own default factory when the
 * owner provides one, otherwise the fragment's default factory. Reading owner.value resolves the
 * lazy owner at that moment.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class QuizPageFactoryLambda(@JvmField val fragment: QuizPageFragment, @JvmField val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val ownerValue = owner.value
        return if (ownerValue is HasDefaultViewModelProviderFactory) {
            ownerValue.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
