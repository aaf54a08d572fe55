/*
 * Callback contract a WebView host implements to learn when a page finishes and when a resource
 * fails to load, and to decide whether a URL load is overridden.
 */
package com.torsano.ui.bottomsheet;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebViewCallbacks {
    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);

    boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest);
}
