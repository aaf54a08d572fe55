/*
 * Playback state of a clip as reported to its listeners.
 */
package com.torsano.cliprefactoring.presentation.clip.single

enum class PlaybackState {
    PLAYING,
    PAUSED,
    RESUMED,
    STOPPED,
}
