/*
 * Retries a bottom sheet url. A cached web view is reset to loading and reloaded; without a cache
 * entry, the url is preloaded afresh.
 */
package com.torsano.ui.pager

import com.torsano.ui.bottomsheet.LoadingState

internal class RetryBottomSheetFunction(private val viewModel: StoryPagerViewModel) : (String)->Unit{
    override fun invoke(it: String) {
        val container = viewModel.webViewPreloader.cache[it]
        if(container != null) {
            container.mutableState.value = LoadingState(it)
            container.webView?.loadUrl(it)
        } else{
            viewModel.webViewPreloader.preload(it)
        }
    }
}
