/*
 * Store producer for ViewModel lookups; the owner is resolved lazily, on the first invoke, and
 * then reused.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Résout `ownerProducer.value` puis renvoie son `viewModelStore`.
 */
internal class ViewModelStoreLambda(
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer.value.viewModelStore
}
