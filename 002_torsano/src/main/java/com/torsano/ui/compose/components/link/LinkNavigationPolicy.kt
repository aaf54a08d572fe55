package com.torsano.ui.compose.components.link

import android.net.Uri
import java.util.Locale

object LinkNavigationPolicy {
  fun normalizeHost(host: String?): String? {
    if (host == null) return null
    return host.lowercase(Locale.US).removePrefix("www.")
  }

  fun shouldHandleInsideWebView(
    allowedHost: String?,
    uri: Uri,
  ): Boolean {
    // A missing allowed host or target host always yields false.
    val allowed = normalizeHost(allowedHost) ?: return false
    val target = normalizeHost(uri.host) ?: return false
    return allowed == target
  }
}
