/*
 * Maps a mode string to the PlaybackMode with that mode, throwing IllegalStateException when none
 * matches.
 */
package com.torsano.domain.entities

internal object PlaybackModeLookup {
    fun fromMode(findValue: String): PlaybackMode {
        return PlaybackMode.values().find { it.mode == findValue }
            ?: error("StoryPlaybackMode not found for $findValue")
    }
}
