/*
 * A deep link being opened: the URL it carries, or null when it has none.
 */
package com.torsano.data

internal data class DeepLinkRequest(
    val url: String?,
)
