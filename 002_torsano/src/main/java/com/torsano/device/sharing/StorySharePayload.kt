/*
 * Immutable share data handed to the host delegate for custom sharing.
 */
package com.torsano.device.sharing

internal data class StorySharePayload(
    val text: String,
    val title: String,
    val url: String,
)
