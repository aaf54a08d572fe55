/*
 * Hooks a bottom sheet WebView can forward to; all default to no-ops, and returning false lets the
 * WebView load the URL itself.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

interface WebViewCallbacks {
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
    fun onPageFinished(view: WebView, loadedUrl: String) {}
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}
}
