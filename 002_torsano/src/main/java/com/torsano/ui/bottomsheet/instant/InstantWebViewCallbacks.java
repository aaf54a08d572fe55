/*
 * WebView callbacks for the instant sheet that add no behaviour of their own. Each event is
 * forwarded, with this object as the receiver, to the interface's default implementation.
 */
package com.torsano.ui.bottomsheet.instant;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torsano.ui.bottomsheet.WebViewCallbacks;

public final class InstantWebViewCallbacks implements WebViewCallbacks {
    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebViewCallbacks.super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewCallbacks.super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The override decision is whatever the default implementation returns for this request.
        return WebViewCallbacks.super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
