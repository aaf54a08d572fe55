package com.torsano.ui.pager.screenevents

/**
 * Event value holding an animation flag, an optional reason and an optional request id.
 */
internal data class DismissScreen(
    val animated: Boolean,
    val reason: String?,
    /**
     * Id of the associated dismiss request; may be null.
     */
    val requestId: Long?,
) : ListHeaderUpdateScope()
