package com.torsano.data.settings.theme

/**
 * A channel's default mute setting: keep the current state, or start muted or unmuted.
 */
data class DefaultMuteState(
    val keepCurrent: Boolean,
    val defaultMuted: Boolean?
)
