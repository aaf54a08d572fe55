/*
 * Retries a bottom sheet url. A cached web view is reset to loading and reloaded; without a cache
 * entry, the url is preloaded afresh.
 */
package com.torsano.ui.pager

import com.torsano.ui.bottomsheet.LoadingState

internal class RetryBottomSheetFunction(private val viewModel: StoryPagerViewModel) : (String)->Unit{
    override fun invoke(url: String) {
        val container = viewModel.webViewPreloader.cache[url]
        if(container != null) {
            container.mutableState.value = LoadingState(url)
            container.webView?.loadUrl(url)
        } else{
            viewModel.webViewPreloader.preload(url)
        }
    }
}
