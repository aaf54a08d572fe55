/*
 * Bundles the play, pause and refresh actions of one player.
 */
package com.torsano.ui.tv.videopager

internal data class TvPlayerControls(
    val play: PlayAction,
    val pause: PauseAction,
    val refresh: ListHeaderUpdateScope
)
