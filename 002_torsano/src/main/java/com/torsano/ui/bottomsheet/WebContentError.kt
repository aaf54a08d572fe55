/*
 * Describes sheet web content that failed to load, with the URL it came from.
 */
package com.torsano.ui.bottomsheet

internal data class WebContentError(
    val message: String = "Failed to load content",
    val url: String,
) : BottomSheetBase() {
    override fun toString(): String = "Error(message=$message, url=$url)"
}
