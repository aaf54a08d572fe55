/*
 * Resolves the lazy owner and returns its view model store, so the owner is created only when a
 * store is first requested.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class StoryViewModelOwnerLambda(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore? {
    override operator fun invoke(): ViewModelStore? {
        val owner = ownerLazy.value
        return owner.viewModelStore
    }
}
