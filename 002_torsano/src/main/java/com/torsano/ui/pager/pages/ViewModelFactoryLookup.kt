/*
 * Picks the ViewModelProvider factory for a QuizPageFragment. It prefers the factory from a lazily
 * resolved store owner.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryLookup(
    private val fragment: QuizPageFragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) {
    fun factory(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on the first call and reuses it after that.
        val owner = viewModelLazy.value
        // Falls back to the fragment's own default factory when the owner does not offer one.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
