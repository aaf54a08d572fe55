/*
 * Pairs an optional video id with the BaseState it was paused from.
 */
package com.torsano.ui.customviews

internal data class PausedVideo(val id: String?, val source: BaseState)
