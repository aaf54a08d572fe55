/*
 * Keeps at most three WebViewContainer instances keyed by URL, evicting the one inserted first.
 * preload creates a container and starts fetching its HTML. stateFor preloads when needed and
 * attaches a web view, built with SheetWebViewCallbacks, the first time a URL is asked for. It
 * then returns that container's state flow.
 */
package com.torsano.ui.bottomsheet

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.torsano.data.platform.BaseLogger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

internal class WebViewPool(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val loggingService: BaseLogger
) {
    /**
     * linkedMapOf keeps insertion order, and lookups don't reorder it, so eviction follows first
     * insertion rather than last use.
     */
    internal val cache = linkedMapOf<String, WebViewContainer>()

    fun preload(url: String) {
        // A URL already pooled is left alone, so repeated preloads don't restart its fetch.
        if (cache.contains(url)) return
        // Evict the oldest container when the pool is full
        if (cache.size >= WebViewMaxElements) {
            // Example: with A, B and C pooled, preloading D destroys A's web view, cancels A's
            // fetch and resets A's state to empty so its observers stop seeing content. A is then
            // removed.
            cache.entries.first().value.webView?.apply {
                stopLoading()
                // Installing fresh default clients before destroy drops the view's references to
                // the previous callbacks.
                webChromeClient = WebChromeClient()
                webViewClient = WebViewClient()
                destroy()
            }
            cache.entries.first().value.webView = null
            cache.entries.first().value.scope.cancel()
            cache.entries.first().value.mutableState.value = LoadingState(loadedUrl = "")
            cache.remove(cache.entries.first().key)
        }

        val webViewContainer = WebViewContainer(
            context = context,
            loggingService = loggingService,
            okHttpClient = okHttpClient
        )
        // Set before the fetch starts, so the finished state below can carry the URL.
        webViewContainer.loadedUrl = url
        webViewContainer.mutableState.value = LoadingState(loadedUrl = url)
        webViewContainer.scope.launch {
            val html = webViewContainer.fetchHtml(url)
            // An empty fetch result becomes a null htmlContent, which covers failed requests as
            // well as empty pages.
            webViewContainer.mutableState.value = LoadingState(
                htmlContent = html.takeIf { it.isNotEmpty() },
                loadedUrl = webViewContainer.loadedUrl.orEmpty()
            )
        }
        cache[url] = webViewContainer
    }

    fun stateFor(url: String): StateFlow<BottomSheetBase> {
        if (!cache.contains(url)) preload(url)
        cache[url]?.apply {
            // The web view is created lazily here, so preload alone only fetches HTML and builds
            // no view.
            if (cache[url]?.webView == null) {
                val callbacks = SheetWebViewCallbacks(
                    host = this,
                    baseUrl = url
                )
                // The HTML fetched by preload, when it has arrived, is rendered without a second
                // network load.
                cache[url]?.webView = createSheetWebView(
                    context = context,
                    url = url,
                    html = (state.value as? LoadingState)?.htmlContent,
                    webViewCallbacks = callbacks
                )
            }
        }
        return cache[url]?.state ?: MutableStateFlow<BottomSheetBase>(LoadingState(loadedUrl = url)).asStateFlow()
    }

    companion object {
        private const val WebViewMaxElements = 3
    }
}
