/*
 * Holds every argument LinkModalPageContent needs, including the shared WebView and the back and
 * refresh callbacks, and passes them through unchanged when invoked inside composition.
 */
package com.torsano.ui.compose.components.link

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class LinkModalPageContentLambda(
    private val uiState: LinkModalUiState,
    private val colors: LinkModalColors,
    private val fontFamily: FontFamily,
    private val flags: Int,
    private val url: String,
    private val title: String?,
    private val webView: WebView,
    private val onBackClick: () -> Unit,
    private val onRefreshClick: () -> Unit,
) {
    /**
     * The values are fixed at construction, so the page reflects a new uiState, url or title only
     * through a new instance.
     */
    @Composable
    internal operator fun invoke() {
        LinkModalPageContent(
            uiState = uiState,
            colors = colors,
            fontFamily = fontFamily,
            flags = flags,
            url = url,
            title = title,
            webView = webView,
            onBackClick = onBackClick,
            onRefreshClick = onRefreshClick,
        )
    }
}
