/*
 * Bottom sheet state holding the WebView and the URL it loaded.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebView

data class Loaded(
    val webView: WebView,
    val url: String
) : BottomSheetBase()
