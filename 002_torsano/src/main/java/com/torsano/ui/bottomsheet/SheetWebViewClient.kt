/*
 * Adapts WebViewClient to WebViewCallbacks by forwarding page-finished, error and navigation
 * events, so the loading logic stays outside the WebView subclass.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class SheetWebViewClient(
    private val callbacks: WebViewCallbacks,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, loadedUrl: String) {
        // The base class runs first, and then the callback receives the event.
        super.onPageFinished(view, loadedUrl)
        callbacks.onPageFinished(view, loadedUrl)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        callbacks.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The base implementation is not called. Returning true stops the WebView from loading the
        // request, and returning false lets it load normally.
        return callbacks.shouldOverrideUrlLoading(view, request)
    }
}
