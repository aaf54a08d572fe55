/*
 * Default mute state of a player as named in the theme settings: sound on, sound off, or following
 * the device's silent mode.
 */
package com.torsano.data.settings.theme

internal enum class MuteState(val value: String) {
    SOUND_ON("soundOn"),
    SOUND_OFF("soundOff"),
    FOLLOW_SYSTEM("followSystem");

    // Following the system keeps the current device state; otherwise the state is fixed.
    fun toDefaultMuteState() = DefaultMuteState(keepCurrent = this == FOLLOW_SYSTEM, defaultMuted = this == SOUND_OFF)
}
