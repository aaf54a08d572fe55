/*
 * Holds an optional id together with a ViewState named source.
 */
package com.torsano.ui.customviews

data class PausedVideo(
    val id: String?,
    val source: ViewState
)
