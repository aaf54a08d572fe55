/*
 * Shows the refresh button when the collected value is true, and hides it with GONE otherwise.
 */
package com.torsano.ui.pager.pages

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshButtonVisibilityCollector<T>(private val f: VideoPageFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws if the binding is null or the value is not a Boolean.
        f.binding!!.storytellerStoryFragmentRefreshBtn
            .visibility = if (value as Boolean) View.VISIBLE else View.GONE
    }
}
