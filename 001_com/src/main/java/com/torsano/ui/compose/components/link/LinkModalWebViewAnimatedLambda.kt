/*
 * Renders the shared WebView at full size through AndroidView. LinkModalWebViewTouchLambda is the
 * factory, so the view is detached from any earlier parent and shielded from parent gesture
 * interception.
 */
package com.torsano.ui.compose.components.link

import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

internal class LinkModalWebViewAnimatedLambda(
    private val view: WebView,
) {
    @Composable
    internal operator fun invoke(scope: AnimatedVisibilityScope) {
        AndroidView(
            factory = LinkModalWebViewTouchLambda(view),
            modifier = Modifier.fillMaxSize(),
        )
    }
}
