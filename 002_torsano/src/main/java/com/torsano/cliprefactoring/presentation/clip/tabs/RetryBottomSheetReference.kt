/*
 * Retries loading a link bottom sheet's page by URL: a cached web view container is reset to
 * loading and reloaded, otherwise the URL is preloaded afresh.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.bottomsheet.LoadingState

internal class RetryBottomSheetReference(
    private val viewModel: ClipFeedViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val container = viewModel.webViewPreloader.cache[url]
        if (container != null) {
            container.mutableState.value = LoadingState(url)
            container.webView?.apply {
                loadUrl(url)
            }
        } else {
            viewModel.webViewPreloader.preload(url)
        }
    }
}
