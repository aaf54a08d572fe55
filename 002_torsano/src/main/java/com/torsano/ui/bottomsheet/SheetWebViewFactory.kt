/*
 * Builds a WebView for the sheet that either renders HTML that was fetched in advance or loads the
 * URL directly.
 */
package com.torsano.ui.bottomsheet

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView

fun createSheetWebView(
    context: Context,
    url: String,
    html: String?,
    webViewCallbacks: WebViewCallbacks,
): WebView {
    // Settings and clients are set before any load call, so the first page's events already reach
    // the callbacks.
    return WebView(context).apply {
        isHapticFeedbackEnabled = false
        configureWebViewSettings()
        webChromeClient = WebChromeClient()
        webViewClient = SheetWebViewClient(webViewCallbacks)

        // Null and empty HTML are treated the same, and both fall back to a network load.
        if (!html.isNullOrEmpty()) {
            // The page URL serves as the base, so relative links in the HTML resolve against it.
            loadDataWithBaseURL(url, html, "text/html", "UTF-8", null)
        } else {
            loadUrl(url)
        }
    }
}

/**
 * Turns on JavaScript, DOM storage and database storage for web content, and turns off file and
 * content-provider access.
 */
internal fun WebView.configureWebViewSettings() {
    settings.apply {
        javaScriptEnabled = true
        databaseEnabled = true
        domStorageEnabled = true
        useWideViewPort = true
        javaScriptCanOpenWindowsAutomatically = true
        allowFileAccess = false
        allowContentAccess = false
    }
}
