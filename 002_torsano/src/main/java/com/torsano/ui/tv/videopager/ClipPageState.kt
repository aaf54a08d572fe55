/*
 * Holds one page's fixed selection flag, a Compose-observable PlayEvent state and a
 * player-controls holder that stays null until set.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.mutableStateOf

/**
 * Per-page state for the TV clip pager.
 */
internal class ClipPageState(val selected: Boolean) {
    val focusState = mutableStateOf<VideoPagerEvent>(PlayEvent.instance)
    var holder: TvPlayerControls? = null
}
