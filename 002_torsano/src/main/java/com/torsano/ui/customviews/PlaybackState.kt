/*
 * Playback state the story player publishes: idle until a video starts, then playing, paused or
 * ended.
 */
package com.torsano.ui.customviews

enum class PlaybackState {
    IDLE,
    PLAYING,
    PAUSED,
    ENDED,
}
