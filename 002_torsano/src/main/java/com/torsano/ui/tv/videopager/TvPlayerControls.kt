package com.torsano.ui.tv.videopager

// Playback callbacks exposed by the TV player.
internal data class TvPlayerControls(
    val play: () -> Unit,
    val pause: (reason: Any?) -> Unit,
    val refresh: () -> Unit,
)
