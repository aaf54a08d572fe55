/*
 * Adapts a two-argument callback, taking a WebView and a URL string, into a call to
 * updatePageState. It passes along the page, progress, file chooser and JS alert states and the
 * WebView captured at construction.
 */
package com.torsano.ui.compose.components.link

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class LinkModalPageUpdate10(
    private val pageState: MutableState<LinkModalPageState>,
    private val progressState: MutableState<Int>,
    private val webView: WebView,
    private val fileChooserState: MutableState<ValueCallback<Array<Uri>>?>,
    private val jsAlertState: MutableState<JsAlertState?>,
) : (
    WebView?,
    String?,
) -> Unit {
    override fun invoke(
        p1: WebView?,
        p2: String?,
    ) {
        // p1 goes in as view and p2 as url, separately from the captured webView, so the two views
        // may differ.
        updatePageState(
            pageState = pageState,
            progressState = progressState,
            webView = webView,
            fileChooserState = fileChooserState,
            jsAlertState = jsAlertState,
            view = p1,
            url = p2,
        )
    }
}
