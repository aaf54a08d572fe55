/*
 * Fetches a StoriesDataStore from the DependencyGraph held in the native ad fragment's
 * nativeAdLazy. It queries the provider on every call.
 */
package com.torsano.ui.pager.pages

import com.torsano.data.StoriesDataStore
import com.torsano.ui.di.DependencyGraph

internal class StoriesDataStoreLambda(private val fragment: NativeAdFragment) : () -> StoriesDataStore {
    override fun invoke(): StoriesDataStore {
        return (fragment.nativeAdLazy.value as DependencyGraph).storiesDataStoreProvider.get()
    }
}
