/*
 * Holds every value and callback that the link modal body needs. When invoked inside a
 * ColumnScope, it installs back handling and renders LinkModalContent with them. All configuration
 * is fixed at construction, so changing any of it needs a new instance. Every callback passes
 * straight through to LinkModalContent except onDismiss, which is used only here.
 */
package com.torsano.ui.compose.components.link

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

internal class LinkModalBottomSheetContent(
    private val uiState: LinkModalUiState,
    private val onDismiss: () -> Unit,
    private val colors: LinkModalColors,
    private val fontFamily: FontFamily,
    private val maxHeight: Int,
    private val showToolbar: Boolean,
    private val showProgress: Boolean,
    private val allowBack: Boolean,
    private val title: String,
    private val url: String,
    private val webView: WebView,
    private val onClose: () -> Unit,
    private val onReload: () -> Unit,
    private val onBack: () -> Unit,
    private val onForward: () -> Unit,
    private val onOpenInBrowser: () -> Unit,
    private val onCopyLink: () -> Unit,
    private val onShare: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSubmit: () -> Unit,
    private val onAction: () -> Unit,
) {
    /**
     * Because invoke is an extension on ColumnScope, it can only be called from a column-style
     * scope.
     */
    @Composable
    fun ColumnScope.invoke() {
        // The system back press is intercepted only while uiState.isVisible is true and goes to
        // onDismiss. onBack is just forwarded to the content.
        BackHandler(enabled = uiState.isVisible, onBack = { onDismiss() })
        // The bare Modifier adds no layout changes of its own.
        LinkModalContent(
            modifier = Modifier,
            uiState = uiState,
            colors = colors,
            fontFamily = fontFamily,
            maxHeight = maxHeight,
            showToolbar = showToolbar,
            showProgress = showProgress,
            allowBack = allowBack,
            title = title,
            url = url,
            webView = webView,
            onClose = onClose,
            onReload = onReload,
            onBack = onBack,
            onForward = onForward,
            onOpenInBrowser = onOpenInBrowser,
            onCopyLink = onCopyLink,
            onShare = onShare,
            onRetry = onRetry,
            onSubmit = onSubmit,
            onAction = onAction,
        )
    }
}
