/*
 * Composable function object that renders BottomSheetWebViewContent with a captured modifier, web
 * view and click callback.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class WebViewContentLambda(
    private val modifier: Modifier,
    private val webView: WebView,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetWebViewContent(modifier, webView, onClick)
    }
}
