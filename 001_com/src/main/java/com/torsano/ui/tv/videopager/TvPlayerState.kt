/*
 * Per-player holder of observable view state, which starts idle, and of controls that are set
 * later.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.mutableStateOf

internal class TvPlayerState(val autoPlay: Boolean) {
    val state = mutableStateOf<ClipPlayerViewState>(IdleState)
    var controls: TvPlayerControls? = null
}
