/*
 * Captures the modifier, visibility, colours, flags and WebView so LinkModalWebViewContent can
 * later be emitted from composition with exactly those values. Changing any of them requires a new
 * instance.
 */
package com.torsano.ui.compose.components.link

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class LinkModalWebViewContentLambda(
    private val modifier: Modifier,
    private val isVisible: Boolean,
    private val colors: LinkModalColors,
    private val flags: Int,
    private val webView: WebView,
) {
    @Composable
    internal operator fun invoke() {
        LinkModalWebViewContent(
            modifier = modifier,
            isVisible = isVisible,
            colors = colors,
            flags = flags,
            webView = webView,
        )
    }
}
