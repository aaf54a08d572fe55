package com.torsano.ui.compose.components.link

import android.net.Uri
import java.util.Locale

internal object LinkNavigationPolicy {
    fun shouldHandleInsideWebView(
        allowedHost: String?,
        uri: Uri,
    ): Boolean {
        val normalizedAllowedHost = normalizeHost(allowedHost) ?: return false
        val normalizedTargetHost = normalizeHost(uri.host) ?: return false
        return normalizedAllowedHost == normalizedTargetHost
    }

    fun normalizeHost(host: String?): String? =
        host?.lowercase(Locale.US)?.removePrefix("www.")
}
