/*
 * Connects WebView events to the host's state: it records the URL of each navigation, moves the
 * host to Loaded when a page finishes, and moves it to WebContentError on matching request
 * errors. loadedUrl is written by navigation and read by error handling, so the error check
 * compares against the latest navigated URL.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.torsano.ui.common.DurationUtils

/** Bridges the generic [SheetWebViewClient] to the Compose host's state. */
internal class SheetWebViewCallbacks(
    private val host: WebViewContainer,
    private val baseUrl: String,
) : WebViewCallbacks {
    /**
     * When a request URL is present, it is recorded on the host and the WebView loads it itself.
     * Without a URL, the WebViewCallbacks default decides.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        return if (url != null) {
            host.loadedUrl = url.toString()
            false
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onPageFinished(view: WebView, loadedUrl: String) {
        // An error that was already reported is not replaced by the finish event that follows it.
        if (host.mutableState.value !is WebContentError) {
            host.mutableState.value = Loaded(view, baseUrl)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        val url = request?.url?.toString()
        // The state changes to WebContentError only if both DurationUtils.isTrue checks pass.
        // These checks test whether host.loadedUrl is non-empty and whether the failing request's
        // URL contains it, and each value is null when its source is null.
        if (DurationUtils.isTrue(host.loadedUrl?.isNotEmpty()) && DurationUtils.isTrue(url?.contains(host.loadedUrl.orEmpty()))) {
            host.mutableState.value = WebContentError(url = baseUrl)
        }
    }
}
