/*
 * Suspending task that asks the fragment's loadingManager to fetch the bitmap stored under key and
 * returns whatever it yields.
 */
package com.torsano.ui.pager.pages

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

internal class LoadingCoroutine(
    private val state: PageFragment,
    private val key: String
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        val manager = state.loadingManager
        // requireContext throws if the fragment is not attached, so this must run while it is
        // attached.
        val context = state.requireContext()
        return manager.fetchBitmap(key, context)
    }
}
