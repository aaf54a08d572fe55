/*
 * WebView callbacks for the instant sheet that add no behaviour of their own. Each event is
 * forwarded, with this object as the receiver, to the interface's default implementation.
 */
package com.torsano.ui.bottomsheet.instant;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torsano.ui.bottomsheet.WebViewCallbacks;
import com.torsano.ui.bottomsheet.WebViewCallbacks$DefaultImpls;

public final class InstantWebViewCallbacks implements WebViewCallbacks {
    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebViewCallbacks$DefaultImpls.onPageFinished(this, webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewCallbacks$DefaultImpls.onReceivedError(this, webView, webResourceRequest, webResourceError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The override decision is whatever the default implementation returns for this request.
        return WebViewCallbacks$DefaultImpls.shouldOverrideUrlLoading(this, webView, webResourceRequest);
    }
}
