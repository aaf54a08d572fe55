/*
 * Zero-argument function that returns the viewModelStore of a lazily held owner, resolved on the
 * first invoke rather than at construction.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda2(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> { override fun invoke() = lazyOwner.value.viewModelStore }
