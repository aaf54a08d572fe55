/*
 * Runs when the link modal's DisposableEffect leaves composition. It finishes any dismissal still
 * in progress, answers pending WebView callbacks and then tears the WebView down.
 */
package com.torsano.ui.compose.components.link

import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.Uri
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class LinkModalDisposeEffect(
    private val webView: WebView,
    private val phaseState: MutableState<LinkModalPhase>,
    private val visibleState: State<Boolean>,
    private val fileChooserState: MutableState<ValueCallback<Array<Uri>>?>,
    private val jsAlertState: MutableState<JsAlertState?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Only the Dismissing phase is completed here, and other phases stay as they are.
        if (phaseState.value == LinkModalPhase.Dismissing) {
            completeDismiss(
                phaseState = phaseState,
                visibleState = visibleState,
            )
        }
        // Answering with null tells the WebView that no file was chosen.
        fileChooserState.value?.onReceiveValue(null)
        fileChooserState.value = null
        // An open JS alert is cancelled through its result before the state is cleared.
        jsAlertState.value?.result?.cancel()
        jsAlertState.value = null
        // Detaching the clients and stopping loading before destroy keeps late callbacks from
        // reaching these states.
        webView.webChromeClient = null
        webView.webViewClient = WebViewClient()
        webView.stopLoading()
        webView.destroy()
    }
}
