/*
 * Wraps a function that returns a ViewModelStoreOwner as a zero-argument function object. Each
 * invoke calls it again, without caching.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class StoreOwnerLambda(
    private val function: () -> ViewModelStoreOwner,
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> { override fun invoke() = function() }
